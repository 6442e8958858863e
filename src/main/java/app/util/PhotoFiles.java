/*
 * Manages bottle and cellar photos stored as JPEGs named by buildFileName, B_ or C_ followed by an
 * id or "temp". Full images live in the pictures directory and scaled copies in a thumbnails
 * directory. A photo can be captured under the temp name, and updatePhotoFiles later either
 * renames it to its id name or deletes it. Picasso caches are invalidated after files change, and
 * the bitmap helpers apply EXIF rotation, scale and compress thumbnails, and turn a picked image
 * Uri into a file path.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.maximevaysse.winemanager.util.FileUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class PhotoFiles {

	public static File getPhotoFile(Context context, boolean forBottle,
									boolean tempFile, long id) {
		// Only builds the path and does not create the file; any exception while resolving the
		// directory is logged and gives null.
		try {
			// Getting path for photo
			File path = FileUtils.getPicturesDir(context);
			// Set File name
			String name = buildFileName(forBottle, tempFile, id);
			// Building final file
			return new File(path, name);
		} catch (Exception e) {
			Logger.error(PhotoFiles.class, e.toString());
			return null;
		}
	}

	public static void pickPicture(Fragment fragment) {
		// Intent to pick picture
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// The result returns to this fragment's onActivityResult with request code 128, distinct
		// from the capture code 64.
		fragment.startActivityForResult(intent,
				128);
	}

	public static void capturePhoto(Fragment fragment, boolean forBottle,
									boolean tempFile, long id) {
		// Intent to capture photo
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// The camera app writes the full-size image into this file. getUriForFile throws unless
		// the authority names a FileProvider configured for the pictures directory.
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				FileProvider.getUriForFile(fragment.getContext(),
						"FILE_AUTHORITY_WM", getPhotoFile(fragment.getContext(), forBottle, tempFile, id)));

		// Pushing intent
		fragment.startActivityForResult(intent,
				64);
	}

	private static String buildFileName(boolean forBottle, boolean tempFile, long id) {
		if (forBottle) {
			// Temp names ignore the id: (true, true, 42) gives B_temp.jpg, and (false, false, 7)
			// gives C_7.jpg.
			return (tempFile) ? "B_temp.jpg" :
					"B_" + Long.toString(id) + ".jpg";
		}
		else {
			return (tempFile) ? "C_temp.jpg" :
					"C_" + Long.toString(id) + ".jpg";
		}
	}

	public static void invalidatePhoto(Context context, boolean forBottle,
									   boolean tempFile, long id) {
		// Invalidating thumb and normal image
		invalidatePhotoFile(context, forBottle, tempFile, id, false);
		// Picasso caches each file separately, so both the full image and the thumbnail entries
		// must be dropped after a photo is replaced.
		invalidatePhotoFile(context, forBottle, tempFile, id, true);
	}

	public static void invalidatePhotoFile(Context context, boolean forBottle,
										   boolean tempFile, long id, boolean forThumb) {

		// Invalidate Picasso cache for file
		File photoFile;
		String name = buildFileName(forBottle, tempFile, id);
		if (forThumb) {
			photoFile = new File(FileUtils.getDir(context,
					"/thumbnails/"), name);
		} else
			photoFile = new File(FileUtils.getPicturesDir(context), name);
		Picasso.with(context).invalidate(photoFile);
	}

	// Delete photo (temporary or name corresponding to the reference)
	private static void deletePhoto(File path, boolean forBottle, boolean temporary,
									long reference) {
		// Search & Delete
		String photoName = buildFileName(forBottle, temporary, reference);
		// The directory must exist, because listFiles returns null otherwise and the loop throws;
		// deletePhotoFiles does not catch this.
		for (File file : path.listFiles()) {
			if (file.getName().equals(photoName)) {
				file.delete();
			}
		}
	}

	private static void renameOrDeletePhoto(File path, boolean forBottle, boolean delete,
											long referenceId) {

		// Search the temp photo, then rename or delete it
		String photoName = buildFileName(forBottle, true, 0);
		for (File file : path.listFiles()) {
			if (file.getName().equals(photoName)) {
				if (delete) {
					file.delete();
				} else {
					// With forBottle true and referenceId 42, B_temp.jpg becomes B_42.jpg; the
					// boolean returned by renameTo is not checked.
					file.renameTo(new File(path, buildFileName(forBottle, false, referenceId)));
				}
			}
		}
	}

	public static void deletePhotoFiles(Context context, boolean forBottle,
										boolean temporary, long reference) {
		// Searching & deleting existing photos
		File localRoot = FileUtils.getPicturesDir(context);
		deletePhoto(localRoot, forBottle, temporary, reference);
		File bottleImagesThumbsDirectory = FileUtils.getDir(context, "/thumbnails/");
		deletePhoto(bottleImagesThumbsDirectory, forBottle, temporary, reference);
	}

	public static void updatePhotoFiles(Context context, boolean forBottle,
										boolean temporary, long reference) {
		try {
			File localRoot = FileUtils.getPicturesDir(context);
			// Rename or delete the temp photo
			renameOrDeletePhoto(localRoot, forBottle, temporary, reference);
			// Same for the temp thumbnail
			File bottleImagesThumbsDirectory = FileUtils.getDir(context, "/thumbnails/");
			// Any exception from either directory is caught and logged, so if the pictures step
			// fails the thumbnail step is skipped.
			renameOrDeletePhoto(bottleImagesThumbsDirectory, forBottle, temporary, reference);
		} catch (Exception e) {
			Logger.error(PhotoFiles.class, e.toString());
		}
	}

    public static Bitmap decodeBitmap(File photoFile) {
	    return BitmapFactory.decodeFile(photoFile.getAbsolutePath());
    }

	// Thumb creation
	public static String[] saveThumbnail(Context context, Bitmap bitmap, boolean forBottle, boolean isTemp,
								   long id, float coef) {
    	// Element 0 holds the thumbnails directory path and element 1 holds the file name.
    	String[] returnTable = new String[2];
		File savedFile = FileUtils.getDir(context, "/thumbnails/");
		String fileName = buildFileName(forBottle, isTemp, id);
		saveScaledBitmap(new File(savedFile, fileName), bitmap, coef);
		returnTable[0] = savedFile.getAbsolutePath();
		returnTable[1] = fileName;
    	return returnTable;
	}

	// Saves a scaled JPEG copy of the bitmap
	public static void saveScaledBitmap(File f, Bitmap bitmap, float coef) {
		// The stream opens before scaling, so the target file is created or truncated even when
		// scaling or compression fails; such failures are only logged.
		try (FileOutputStream fos = new FileOutputStream(f.getAbsolutePath())) {
			// Dimensions are truncated, so coef 0.25 on 2000x1001 gives 500x250; filter false
			// skips smoothing.
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * coef),
					(int) (bitmap.getHeight() * coef),	false);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
		} catch (Exception e) {
			Logger.error(PhotoFiles.class, e.toString());
		}
	}

    public static File findExistingPhoto(Context context, long id, boolean isBottle, boolean isThumb) {
	    String photoSearched = "";
		photoSearched = (isBottle) ? photoSearched.concat("B_") : photoSearched.concat("C_");
		// Unlike buildFileName, this picks the temp name when the id is 0, so B_0.jpg cannot be
		// found here.
		photoSearched = (id != 0) ? photoSearched.concat(String.valueOf(id)) : photoSearched.concat("temp");
		photoSearched = photoSearched.concat(".jpg");

		File localRoot;
        if (isThumb) {
            localRoot = FileUtils.getDir(context, "/thumbnails/");
        }
        else
            localRoot = FileUtils.getPicturesDir(context);
		File[] existingPhotos = localRoot.listFiles();
		// listFiles returns null when the directory is missing or unreadable, and that is reported
		// as no match.
		if (existingPhotos == null) return null;
        File matching = null;
		for (File file : existingPhotos) {
			if (file.getName().equals(photoSearched)) {
				matching = file;
				break;
			}
		}
		return matching;
	}

	public static Bitmap loadOrientedBitmap(String filePath) {
		try {
			// Get orientation from ExifInterface
			ExifInterface ei = new ExifInterface(filePath);
			// A missing tag reads as ORIENTATION_NORMAL; mirrored orientations fall outside the
			// switch and also leave the angle at 0.
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Obtain rotation angle
			int angle = 0;
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					angle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angle = 270;
					break;
			}

			// Get bitmap
			Bitmap extractedBitmap = BitmapFactory.decodeFile(filePath);

			// Apply rotation
			if (angle != 0)
				extractedBitmap = rotateBitmap(extractedBitmap, angle);

			return extractedBitmap;
		} catch (IOException e) {
			// An unreadable EXIF header is logged at debug level and the method returns null.
			Logger.debug(PhotoFiles.class, e.toString());
		}

		return null;
	}


	// Rotate picture taken
	public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		// The input bitmap is recycled, so callers must keep only the returned one.
		bitmap.recycle();
		return resultBitmap;
	}

	// From API 29 the content is copied to a temp file in the cache directory
	public static String getPathFromUri(Context context, Uri selectedImageUri) {
		// On API 29 and later the stream is copied into a new, uniquely named file in the cache
		// directory, and each call leaves another such file.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			try (InputStream inputStream = context.getContentResolver().openInputStream(selectedImageUri)) {
				if (inputStream != null) {
					File tempFile = File.createTempFile("selected_image", ".jpg", context.getCacheDir());
					try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
						byte[] buffer = new byte[1024];
						int bytesRead;
						// read returns -1 at end of stream, and writing only bytesRead bytes keeps
						// a partial final chunk exact.
						while ((bytesRead = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, bytesRead);
						}
					}
					return tempFile.getAbsolutePath();
				}
			} catch (IOException e) {
                Logger.error(PhotoFiles.class, "Error while accessing file: " + e.toString());
			}
		} else {
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			// Before API 29 the DATA column holds a filesystem path, which is read from the first
			// row.
			try (Cursor cursor = context.getContentResolver().query(selectedImageUri, filePathColumn, null, null, null)) {
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					return cursor.getString(columnIndex);
				}
			}
		}
		// Reached when the stream or cursor yields nothing, or when the copy fails.
		return null;
	}

}
