/*
 * String helpers: title-casing of names, including hyphenated parts, a numeric-format check, and
 * extraction of a suffix token.
 */
package app.util;

public abstract class StringUtils {

	// Capitalize first letter
	public static String capitalizeWords(String input) {
		try {
			if (input == null)
				return "";
			else {
				// Correct name case
				input = input.toLowerCase();
				String[] words = input.split(" ");
				StringBuffer capitalizeWord = new StringBuffer();
				for (int i = 0; i < words.length; i++) {
					// An empty word, from two adjacent spaces or an empty input, throws in charAt,
					// and the catch then returns "".
					capitalizeWord.append(Character.toUpperCase(words[i].charAt(0)));
					capitalizeWord.append(words[i].substring(1));
					capitalizeWord.append(" ");
				}

				// Capitalize next word of composed names
				if (input.contains("-")) {
					String[] expressions = capitalizeWord.toString().trim().split("-");
					StringBuffer capitalizeExpression = new StringBuffer();
					for (int i = 0; i < expressions.length; i++) {
						capitalizeExpression.append(Character.toUpperCase(expressions[i].charAt(0)));
						capitalizeExpression.append(expressions[i].substring(1));
						capitalizeExpression.append("-");
					}
					// "SAINT-EMILION grand cru" becomes "Saint-emilion Grand Cru" after the space
					// pass, then "Saint-Emilion Grand Cru-", and the substring drops the final
					// hyphen.
					return capitalizeExpression.toString().trim().substring(0,capitalizeExpression.length()-1);
				} else
					return capitalizeWord.toString().trim();
			}
		} catch (Exception e) {
			return "";
		}
	}

	// Return true if numerical string
	public static boolean isNumeric(String str) {
		// Simple Regex numeric tester
		return str.matches("\\d+(?:\\.\\d+)?");
	}

	public static String getSuffix(String s) {
		String suffix = "1";
		if (s.contains("_")) {
			String[] tokens = s.split("_");
			if (tokens.length >= 2) {
				suffix = tokens[1];
			}
		} else if (s.length() > 0 && s.contains(" ")) {
			String[] tokens = s.split(" ");
			suffix = tokens[tokens.length-1];
		}
		// "shelf_3" gives "3", "a_b_c" gives "b", "Shelf 12" gives "12", and a string with neither
		// separator, or "x_", gives the default "1".
		return suffix;
	}
}
