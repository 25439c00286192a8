/*
 * Sets up the list and a loading dialog that cannot be cancelled in onCreate, and leaves fetching
 * and showing the rows to SavedDataLoader, which each onStart creates with this activity. The add
 * button opens AvailableWifiActivity in save-entry mode and does not wait for a result. The next
 * onStart after returning is what refreshes the list.
 */
package com.qualeto.wifianalyzer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.SavedDataLoader;
import app.wifi.connect.SavedWifiAdapter;

import com.qualeto.wifianalyzer.R;

/**
 * Lists the saved networks; the add button opens the scan list in its save-entry mode (10).
 */
public class SavedDataActivity extends AppCompatActivity {
    /**
     * Built in onCreate but not shown there; Android runs onCreate before onStart, so the dialog
     * exists by the time the loader is started.
     */
    public AlertDialog loadingDialog;
    /**
     * Null until the loader sets it; the tests treat a non-null value as the sign that the rows
     * are loaded.
     */
    public SavedWifiAdapter savedAdapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_data);
        recyclerView = findViewById(R.id.rv_saved_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        AlertDialog.Builder loadingDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        loadingDialogBuilder.setCancelable(false);
        loadingDialogBuilder.setView(getLayoutInflater().inflate(R.layout.loading_ads, null));
        loadingDialog = loadingDialogBuilder.create();

        findViewById(R.id.btn_add_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent availableActivity = new Intent(SavedDataActivity.this, AvailableWifiActivity.class);
                // With 10, a tap on a row opens the save-entry dialog instead of the connect
                // dialog.
                availableActivity.putExtra("mobile", 10);
                startActivity(availableActivity);
            }
        });
    }

    /** Loads the rows on opening and again on coming back from adding one. */
    @Override
    public void onStart() {
        super.onStart();
        // Each start makes a new loader instance instead of reusing one.
        new SavedDataLoader(this).execute();
    }
}
