package com.quadatia.maker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class SavedStatusAdapter$DeleteClickListener$DeleteConfirmListener implements
        DialogInterface.OnClickListener {
   final SavedStatusAdapter$DeleteClickListener outer;

   SavedStatusAdapter$DeleteClickListener$DeleteConfirmListener(SavedStatusAdapter$DeleteClickListener outer) {
     this.outer = outer;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
     SavedStatusAdapter$DeleteClickListener outer = this.outer;

     // Uses the position kept at bind time. It matches the list because every delete rebinds all
     // rows.
     File file = new File(outer.adapter.videoPathList.get(outer.position));
     // A file that is already gone is neither deleted nor rescanned, but its entry is still
     // removed from the list. A file that cannot be removed keeps its entry.
     if (file.exists()) {
       if (!file.delete()) {
         Toast.makeText(this.outer.adapter.context, "Video could not be deleted", Toast.LENGTH_LONG).show();
         return;
       }
       // Rescanning the deleted path lets the media store drop its record.
       outer.adapter.scanMediaFile(this.outer.adapter.context, file.getPath());
       Toast.makeText(this.outer.adapter.context, "Video Deleted Successfully", Toast.LENGTH_LONG).show();
     }

     SavedStatusAdapter$DeleteClickListener outer1 = this.outer;
     outer1.adapter.videoPathList.remove(outer1.position);
     outer.adapter.notifyDataSetChanged();

     // context must be a SavedStatusVidsActivity or the cast throws. The list shows while items
     // remain; otherwise the empty view does.
     if (outer.adapter.videoPathList.size() > 0) {
       ((SavedStatusVidsActivity) outer.adapter.context).dataLayout.setVisibility(View.VISIBLE);
       ((SavedStatusVidsActivity) outer.adapter.context).noDataLayout.setVisibility(View.GONE);

     } else {
       ((SavedStatusVidsActivity) outer.adapter.context).dataLayout.setVisibility(View.GONE);
       ((SavedStatusVidsActivity) outer.adapter.context).noDataLayout.setVisibility(View.VISIBLE);
     }
   }
}
