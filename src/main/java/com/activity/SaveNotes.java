package com.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.model.Agenda;
import com.tentimes.eapp.R;

/**
 * Notes for one agenda session, started with an Agenda under "agenda_model". The note is kept in
 * SharedPreferences under the agenda id, so it is there again when the same session's notes open.
 */
public class SaveNotes extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_notes);
        final Agenda agenda = (Agenda) getIntent().getSerializableExtra("agenda_model");
        final SharedPreferences notes = getSharedPreferences("notes", MODE_PRIVATE);
        final EditText note = findViewById(R.id.note);
        ((TextView) findViewById(R.id.notes_title)).setText(agenda.getTitle());
        ((TextView) findViewById(R.id.notes_description)).setText(agenda.getDes());
        note.setText(notes.getString(agenda.getAgendaID(), ""));
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notes.edit().putString(agenda.getAgendaID(), note.getText().toString()).apply();
                finish();
            }
        });
    }
}
