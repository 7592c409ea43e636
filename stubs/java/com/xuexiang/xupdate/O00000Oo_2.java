// Stand-in for XUpdate's entry point (not served): builds an updater whose update call shows a plain
// prompt with the version name, the update text and an update button (plus a dismiss button unless the
// update is forced). The update button posts EventUpdateClick, the dismiss button EventUpdateDismiss.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xuexiang.xupdate.entity.EventUpdateClick;
import com.xuexiang.xupdate.entity.EventUpdateDismiss;
import com.xuexiang.xupdate.entity.UpdateEntity;

import org.greenrobot.eventbus.EventBus;

public class O00000Oo_2 {

    public static Builder O000000o(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public Updater O000000o() {
            return new Updater(context);
        }
    }

    public static class Updater {
        private final Context context;

        private Updater(Context context) {
            this.context = context;
        }

        public void O000000o(UpdateEntity entity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + entity.getVersionName())
                    .setMessage(entity.getUpdateContent())
                    .setCancelable(false)
                    .setPositiveButton("立即更新", null);
            if (!entity.isForce()) {
                builder.setNegativeButton("以后再说",
                        (dialog, which) -> EventBus.getDefault().post(new EventUpdateDismiss()));
            }
            AlertDialog dialog = builder.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                EventBus.getDefault().post(new EventUpdateClick());
                if (!entity.isForce()) dialog.dismiss();
            });
        }
    }
}
