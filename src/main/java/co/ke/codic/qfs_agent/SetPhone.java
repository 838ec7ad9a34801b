/*
 * Saves the user's phone number in a private SQLite database, "myphone", table phone. The number
 * must be at least 13 characters and start with +254. With no row yet, one row is inserted at
 * once. With a row already there, a dialog shows the stored number and offers to replace it. The
 * database stays open until that dialog is dismissed.
 */
package co.ke.codic.qfs_agent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class SetPhone extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_phone);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.set_phone, menu);
        return true;
    }
    public void updatePhone(View view){
        EditText phoneField = findViewById(R.id.phonefield);
        String phone = phoneField.getText().toString();



        // The length check runs first so that substring(0, 4) below cannot go out of range.
        // "+254712345678" is exactly 13 characters and passes.
        if (phone.length()<13) {
            Toast.makeText(getApplicationContext(), "Please enter a valid phone  number beginning with +254", Toast.LENGTH_LONG).show();
        } else {
            String prefix = phone.substring(0, 4);
            if (prefix.equals("+254")) {
                SQLiteDatabase myDatabase = openOrCreateDatabase("myphone", MODE_PRIVATE, null);
                myDatabase.execSQL("CREATE TABLE IF NOT EXISTS phone(phoneId INT,phoneNO VARCHAR);");
                // count(*) always yields one row, so moveToFirst and getInt(0) are valid even on
                // an empty table.
                Cursor numberOfPhone = myDatabase.rawQuery("SELECT count(*) FROM phone", null);
                numberOfPhone.moveToFirst();
                int phoneCount = numberOfPhone.getInt(0);
                numberOfPhone.close();
                if (phoneCount>0){
                    Cursor phoneResults = myDatabase.rawQuery("SELECT * FROM phone", null);
                    phoneResults.moveToFirst();
                    // Column 1 is phoneNO, the second column of the CREATE statement.
                    String existingPhone = phoneResults.getString(1);
                    phoneResults.close();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Replace Existing "+existingPhone+"?");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The UPDATE has no WHERE clause, so it rewrites phoneNO on every row.
                            // The number is bound as a parameter, not spliced into the SQL.
                            myDatabase.execSQL("UPDATE phone SET phoneNO = ?", new Object[]{phone});
                            Toast.makeText(getApplicationContext(), "Phone no replaced", Toast.LENGTH_LONG).show();
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // The database stays open for the Ok button and is closed however the dialog goes.
                    builder.setOnDismissListener(dialog -> myDatabase.close());

                    // show() returns at once, so the database must not be closed on this path. The
                    // dismiss listener closes it.
                    builder.show();

                }
                else {
                    // The first row gets phoneId '1'. The database is closed right away because no
                    // dialog needs it.
                    myDatabase.execSQL("INSERT INTO phone VALUES('1',?);", new Object[]{phone});
                    myDatabase.close();
                    Toast.makeText(getApplicationContext(), "Your phone number has been successfully saved", Toast.LENGTH_LONG).show();
                }

            } else {
                // The message shows the first four characters actually typed, e.g. "+255" for a
                // number starting +255.
                Toast.makeText(getApplicationContext(), "The phone number should begin with +254-" + phone.substring(0, 4), Toast.LENGTH_LONG).show();
            }
        }



    }


}
