/*
 * Collects a cellar's name, capacity, shelf count and type, then stores the cellar and its shelves
 * through the shared data session. The type spinner lists the cellar types loaded at creation in
 * load order, so a spinner position indexes the types list directly. Saving checks the fields,
 * inserts the cellar first, then inserts one shelf per counted number pointing at that cellar's
 * id.
 */
package com.maximevaysse.winemanager.activies;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.maximevaysse.winemanager.R;

import app.db.entity.Cellar;
import app.db.entity.CellarType;
import app.db.entity.DaoSession;
import app.db.entity.Shelf;
import app.util.Extras;
import app.util.StringUtils;
import base.HostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a cellar with its type, capacity and shelves; the shelves are named with the shelf word and
 * their number from 1.
 */
public class AddCellarActivity extends HostActivity {

    private EditText nameField, capacityField, shelvesField;
    private Spinner typeSpinner;
    /**
     * Kept in the same order as the spinner's labels, so a selected position maps straight to its
     * type.
     */
    private List<CellarType> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cellar);
        nameField = findViewById(R.id.cellar_name);
        capacityField = findViewById(R.id.cellar_capacity);
        shelvesField = findViewById(R.id.cellar_shelves);
        typeSpinner = findViewById(R.id.cellar_type);
        types = getDaoSession().getCellarTypeDao().loadAll();
        List<String> typeNames = new ArrayList<>();
        for (CellarType type : types) {
            typeNames.add(StringUtils.capitalizeWords(type.getName()));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, typeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        findViewById(R.id.cellar_save).setOnClickListener(v -> saveCellar());
    }

    private int readNumber(EditText field) {
        String text = field.getText().toString().trim();
        // Accepts only whole numbers above zero; for "2.5" or "0" the field shows the
        // missing-value error and -1 is returned, which the caller treats as invalid.
        if (!StringUtils.isNumeric(text) || text.contains(".") || Integer.parseInt(text) <= 0) {
            field.setError(getString(R.string.missing_value));
            return -1;
        }
        return Integer.parseInt(text);
    }

    private void saveCellar() {
        String name = nameField.getText().toString().trim();
        if (name.isEmpty()) {
            nameField.setError(getString(R.string.missing_value));
            return;
        }
        int capacity = readNumber(capacityField);
        // Both numbers are read before the check, so each invalid field shows its own error at
        // once.
        int shelfCount = readNumber(shelvesField);
        if (capacity < 0 || shelfCount < 0) {
            return;
        }
        DaoSession daoSession = getDaoSession();
        Cellar cellar = new Cellar(null, name, "", capacity, null);
        // No type is set when the spinner has no selection or no types were loaded.
        if (typeSpinner.getSelectedItemPosition() >= 0 && !types.isEmpty()) {
            cellar.setCellarType(types.get(typeSpinner.getSelectedItemPosition()));
        }
        // The shelves below take cellar.getId() after this insert, so the insert must come first.
        daoSession.getCellarDao().insert(cellar);
        // A count of 3, for example, inserts shelves numbered 1, 2 and 3, all in this cellar.
        for (int i = 1; i <= shelfCount; i++) {
            daoSession.getShelfDao().insert(new Shelf(null, StringUtils.capitalizeWords(getString(R.string.etagere) + " " + i), cellar.getId()));
        }
        showDialog(Extras.BottleActions.saveCellar, name);
        finish();
    }
}
