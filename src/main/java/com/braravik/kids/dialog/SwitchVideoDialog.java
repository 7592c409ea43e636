/*
 * A dialog that lists SwitchVideoModel entries and reports which one was tapped. onCreate builds
 * nothing, so showSwitchList must run first: it inflates the layout, fills the list with an
 * ArrayAdapter and widens the window to 80% of the screen width. showSwitchList does not call
 * show() itself. A tap dismisses the dialog and passes the row position to the listener.
 */
package com.braravik.kids.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braravik.kids.R;
import com.braravik.kids.bean.SwitchVideoModel;

import java.util.List;

public class SwitchVideoDialog extends Dialog {
    private ListView listView = null;
    private SwitchVideoDialog.OnVideoSelectedListener listener;
    // 声明变量adapter为Adapter类型的变量
    private ArrayAdapter<SwitchVideoModel> adapter = null;
    // 声明变量items为List类型的变量
    private List<SwitchVideoModel> items;
    /**
     * Kept for inflating the layout and reading display metrics in showSwitchList.
     */
    private Context context;

    public SwitchVideoDialog(Context context) {
        super(context,R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The list passed in becomes the adapter's backing data, so each position reported to the
     * listener indexes into that same list. ArrayAdapter renders each row from the item's
     * toString.
     */
    public void showSwitchList(List<SwitchVideoModel> list, OnVideoSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
        this.items = list;

        View dialogView = LayoutInflater.from(context).inflate(R.layout.switch_video_dialog,null);
        //初始化并设置对应布局

        listView = dialogView.findViewById(R.id.switch_dialog_list);
        setContentView(dialogView);


        adapter = new ArrayAdapter<>(context, R.layout.switch_video_dialog_item, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickHandler());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutAttributes = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        // The width comes from display pixels, so a 1080 px wide screen gives 864 px. Only the
        // width is set; the height keeps the window's existing value.
        layoutAttributes.width = (int) (0.8 * displayWidth);//设置宽度
        dialogWindow.setAttributes(layoutAttributes);
    }

    private class ItemClickHandler implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            dismiss();
            listener.onItemSelected(position);
        }
    }

    public interface OnVideoSelectedListener {
        void onItemSelected(int position);
    }


}
