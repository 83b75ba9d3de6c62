package com.quadatia.maker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Asks before deleting the row at position. Only YES deletes the file; NO just closes the dialog.
 */
class SavedStatusAdapter$DeleteClickListener implements View.OnClickListener {
   final SavedStatusAdapter adapter;

   final int position;

   SavedStatusAdapter$DeleteClickListener(SavedStatusAdapter adapter, int position) {
     this.adapter = adapter;
     this.position = position;
   }

  @Override
  public void onClick(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
    builder.setMessage("Are you sure you want delete this?");
    // The confirm listener reads the adapter and position back through this object.
    builder.setPositiveButton("YES", new SavedStatusAdapter$DeleteClickListener$DeleteConfirmListener(this));

    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });
    builder.show();
  }
}
