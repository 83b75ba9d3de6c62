// Replacement for the Firebase Realtime Database client (not served): reads over the database's REST
// form, GET <database url>/<path>.json. The url is the app's string resource firebase_database_url.
package com.google.firebase.database;

import android.app.Application;

public class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application to read firebase_database_url from", e);
        }
        int id = app.getResources().getIdentifier("firebase_database_url", "string", app.getPackageName());
        return new FirebaseDatabase(app.getString(id));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }
}
