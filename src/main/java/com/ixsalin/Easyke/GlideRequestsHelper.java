package com.ixsalin.Easyke;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * All three overloads cast the retriever's request manager to GlideRequestManager. The cast holds
 * because this retriever builds every request manager as a GlideRequestManager.
 */
public final class GlideRequestsHelper {
    private static final RequestManagerRetriever retriever =
            new RequestManagerRetriever(GlideRequestManager::new);

    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        return (GlideRequestManager) retriever.get(context);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) retriever.get(activity);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull View view) {
        return (GlideRequestManager) retriever.get(view);
    }
}
