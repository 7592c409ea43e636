/*
 * Binds each answer option of a mini interaction to an item_mini_layout row, showing a right or
 * wrong badge once the option is flagged for reveal and loading the option's image into a rounded
 * view.
 */
package com.braravik.kids.view.mini;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravik.kids.R;
import com.braravik.kids.bean.MiniInteraction;
import com.braravik.kids.common.ImageLoader;
import com.braravik.kids.widget.RadiusImageView;

public class MiniAdapter extends BaseQuickAdapter<MiniInteraction.OptionsBean, BaseViewHolder> {


    public MiniAdapter() {
        super(R.layout.item_mini_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, MiniInteraction.OptionsBean item) {
        bindOption(helper, item);

    }

    /**
     * 绑定选项
     */
    protected void bindOption(BaseViewHolder helper, MiniInteraction.OptionsBean option) {
        // The badge stays hidden until showAnswer is set. After that, isAnswer chooses between the
        // right-answer icon and the wrong-answer icon.
        if (option.isShowAnswer()) {
            helper.setVisible(R.id.iv_answer, true);
            if (option.isAnswer()) {
                helper.setImageResource(R.id.iv_answer, R.mipmap.ic_mini_answer);
            } else {
                helper.setImageResource(R.id.iv_answer, R.mipmap.ic_mini_wrong_answer);
            }
        } else {
            helper.setVisible(R.id.iv_answer, false);
        }
        RadiusImageView iv = helper.getView(R.id.iv_answer_content);
        // The option URL is appended to the loader's base URL before loading. The value 10 is
        // passed through to loadWithOptions unchanged.
        String fullUrl = ImageLoader.getBaseUrl() + option.getUrl();
        ImageLoader.loadWithOptions(this.getContext(), iv, fullUrl, 10);

    }

}
