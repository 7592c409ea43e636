/*
 * Shows the user profile saved as JSON in shared preferences under "app_user_info" and lets the
 * user edit it in a dialog. loadUserInfo parses that JSON into userInfo and fills the header
 * views. bindDialog fills the edit dialog from userInfo, checks the input and hands a
 * ReqUserBaseInfo to the presenter. On success the presenter calls showUserBaseInfo, which copies
 * the new values into userInfo, writes the JSON back, refreshes the views and posts
 * UserInfoChangedEvent. The dialog binding, the gender clicks and the date picker all share the
 * fields isMale and mTvBirthday.
 */
package com.braravik.kids.view

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.e.lib_base.util.DebounceGuard
import com.e.lib_base.util.GenderFormatter
import com.braravik.kids.KidsApplication
import com.braravik.kids.R
import com.braravik.kids.bean.ReqUserBaseInfo
import com.braravik.kids.bean.UserLoginInfo
import com.braravik.kids.biz.contract.UserInfoContract
import com.braravik.kids.biz.presenter.UserInfoPresenter
import com.braravik.kids.common.GlideLoader
import com.braravik.kids.common.SoundPoolManager
import com.braravik.kids.databinding.ActivityUserInfoBinding
import com.braravik.kids.dialog.BirthdayPicker
import com.braravik.kids.mvp.BaseBindingActivityImpl
import com.braravik.kids.model.UserInfoChangedEvent
import com.kongzue.dialog.v2.CustomDialog
import org.greenrobot.eventbus.EventBus

class UserInfoActivity : BaseBindingActivityImpl<ActivityUserInfoBinding, UserInfoPresenter>(),
    View.OnClickListener, UserInfoContract.UserInfoView {

    /**
     * Holds the most recently opened edit dialog, so the save-success callback and onDestroy can
     * dismiss it.
     */
    private var changeInfoDialog: CustomDialog? = null
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * Stays null when nothing is stored; the dialog then opens unfilled, and a successful save
     * writes nothing back.
     */
    private var userInfo: UserLoginInfo.ReturnObjectBean? = null
    /**
     * Assigned only in bindDialog, so the date-picker callback and the save check both use the
     * birthday view of the last dialog that was bound.
     */
    private lateinit var mTvBirthday: TextView
    /**
     * Set from the stored sex each time the dialog binds, changed by the gender rows, and read
     * when saving.
     */
    private var isMale: Boolean = true
    private var userInfoJson: String? = null

    override fun createPresenter(): UserInfoPresenter {
        // 初始化Presenter View
        return createUserInfoPresenter()
    }

    override fun createBinding(): ActivityUserInfoBinding {
        return inflateBinding()
    }

    fun inflateBinding(): ActivityUserInfoBinding {
        return ActivityUserInfoBinding.inflate(layoutInflater, binding.root, true)
    }

    protected fun createUserInfoPresenter(): UserInfoPresenter {
        // 初始化UserInfoPresenter
        return UserInfoPresenter()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 设置状态栏样式
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(false).create()
            .hideBar()
    }

    override fun initViews() {
        // 设置状态栏样式
        com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this).applyNavigation(false).create()
            .hideBar()

        // 设置点击监听器
        setClickListeners()

        // 设置关于部分的文本变色
        setAboutText()

        // 进行用户信息加载
        loadUserInfo()
    }

    private fun setClickListeners() {
        getBinding().ivBack.setOnClickListener(this)
        getBinding().ivChangeInfo.setOnClickListener(this)
    }

    /**
     * Also called again after a successful save, to reread the JSON that was just written.
     */
    private fun loadUserInfo() {
        // 从本地存储中获取用户信息
        userInfoJson = com.daltavio.easysp.SharedPreferencesUtils.getInstance(this).getString("app_user_info")

        // With no stored JSON the views keep their layout defaults and userInfo is left as it was.
        if (TextUtils.isEmpty(userInfoJson)) {
            return
        }

        val gson: Gson = Gson()

        userInfo = gson.fromJson(userInfoJson, UserLoginInfo.ReturnObjectBean::class.java)
        // 显示用户信息到控件中
        userInfo?.let { userInfo ->
            val avatarUrl = userInfo.headPortrait
            GlideLoader.loadImage(this, getBinding().ivUserAvatar,avatarUrl,R.mipmap.ic_user_settings_icon);
            getBinding().tvUserNick.text = "${userInfo.userNickName}"
            // The view names do not match what they show: tvUserGender holds the name, tvUserAge
            // the gender text and tvUserGender2 the age.
            getBinding().tvUserGender.text = "姓名:" + userInfo.academicName
            getBinding().tvUserAge.text = GenderFormatter.genderText(userInfo.sex)
            // Age is concatenated into a string before formatting, so an age of 6 shows as the
            // label followed by 6 and 岁.
            getBinding().tvUserGender2.text = String.format("年龄：%s岁", "" + userInfo.age)
        }
    }

    private fun showChangeInfoDialog() {
        // The dialog's views get their values and listeners in bindDialog through the BindView
        // callback.
        changeInfoDialog = CustomDialog.show(
            this,
            R.layout.dialog_change_user_info,
            object : CustomDialog.BindView {
                override fun onBind(
                    dialog: CustomDialog?,
                    view: View?,
                ) {
                    bindDialog(dialog, view)
                }
            },
        )
    }

    private fun setAboutText() {
        val aboutText = resources.getString(R.string.user_center_desc)
        val spannableString = SpannableString(aboutText)
        // The span ranges are fixed character offsets, 0–4 and 81–88. The string must have at
        // least 88 characters, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FF7E00)),
            0,
            4,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_0084F3)),
            81,
            88,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        getBinding().tvAbout.text = spannableString
    }

    private fun bindDialog(dialog: CustomDialog?, view: View?) {
        // Without a view nothing is wired, and mTvBirthday stays unassigned.
        if (view == null) {
            return
        }
        // Each lookup uses !!, so a layout without one of these ids throws NullPointerException.
        val nameInput = view.findViewById<EditText>(R.id.et_name)!!
        val nickInput = view.findViewById<EditText>(R.id.et_nick)!!
        mTvBirthday = view.findViewById<TextView>(R.id.tv_birthday)!!
        val selectMale = view.findViewById<View>(R.id.rl_m)!!
        val selectFemale = view.findViewById<View>(R.id.rl_w)!!

        // 初始化用户信息到dialog里面
        userInfo?.let { userInfo ->
            nameInput.setText(userInfo.academicName)
            nickInput.setText(userInfo.userNickName)

            val birthday = userInfo.userBirthday
            // An empty stored birthday leaves the layout's own text in place.
            if (!TextUtils.isEmpty(birthday)){
                mTvBirthday.text=birthday;
            }
            // Any sex value other than "male", including null, marks female as selected.
            if ("male" == userInfo.sex) {
                isMale = true
                selectMale.setBackgroundResource(R.drawable.user_info_gender_select_bg)
                selectFemale.setBackgroundResource(R.drawable.user_info_gender_unselect_bg)
            } else {
                isMale = false
                selectMale.setBackgroundResource(R.drawable.user_info_gender_unselect_bg)
                selectFemale.setBackgroundResource(R.drawable.user_info_gender_select_bg)
            }
        }

        selectMale.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isMale = true
                selectMale.setBackgroundResource(R.drawable.user_info_gender_select_bg)
                selectFemale.setBackgroundResource(R.drawable.user_info_gender_unselect_bg)
            }
        })

        selectFemale.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isMale = false
                selectMale.setBackgroundResource(R.drawable.user_info_gender_unselect_bg)
                selectFemale.setBackgroundResource(R.drawable.user_info_gender_select_bg)
            }
        })

        view.findViewById<View>(R.id.iv_birthday)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDatePicker()
            }
        })

        view.findViewById<View>(R.id.fl_cancel)!!.setOnClickListener(CancelClickListener(dialog))

        view.findViewById<View>(R.id.fl_save)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The lambda trims every leading and trailing character up to the space character.
                // For example, "  Amy " becomes "Amy", and input of only spaces becomes empty and
                // fails the check below.
                val name = nameInput.text.toString().trim { it <= ' ' }
                val nick = nickInput.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名")
                    return
                }

                if (TextUtils.isEmpty(nick)) {
                    showToast("请输入昵称")
                    return
                }

                // Only empty text is rejected here; whatever the birthday view shows is sent as
                // the birthday.
                val newBirthday = mTvBirthday.text.toString().trim()
                if (TextUtils.isEmpty(newBirthday)) {
                    showToast("请选择生日")
                    return
                }

                // 构建保存用户信息的对象
                val reqUserBaseInfo = ReqUserBaseInfo()
                reqUserBaseInfo.academicName = name
                reqUserBaseInfo.userNickName = nick
                reqUserBaseInfo.userBirthday = newBirthday
                // Uses the same "male" and "female" strings that bindDialog compares against when
                // it fills the dialog.
                reqUserBaseInfo.sex = if (isMale) "male" else "female"
                // With a null presenter the save does nothing.
                presenter?.updateUserInfo(reqUserBaseInfo)

            }
        })
    }


    private fun showDatePicker() {
        BirthdayPicker.show(
            this,
            object : BirthdayPicker.DateSelectListener {
                override fun callBack(birthday: String?) {
                    // String concatenation turns a null value from the picker into the text
                    // "null".
                    mTvBirthday.text = birthday + ""
                }
            },
        )
    }

    /**
     * Dismisses any open dialogs so they are not left attached to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 取消dialog展示
        changeInfoDialog?.let { it.doDismiss() }
        datePickerDialog?.dismiss()

    }

    /**
     * The presenter supplies age separately from the request object, and it is stored with the
     * other fields.
     */
    override fun showUserBaseInfo(userBaseInfo: ReqUserBaseInfo, age: Int) {
        showToast("保存成功")
        // 取消dialog展示
        changeInfoDialog?.let { it.doDismiss() }

        // 更新本地保存的用户信息
        userInfo?.let { it ->
            it.academicName = userBaseInfo.academicName
            it.userNickName = userBaseInfo.userNickName
            it.sex = userBaseInfo.sex
            it.userBirthday = userBaseInfo.userBirthday
            it.age = age


            // Uses the application context to reach the same preferences store that loadUserInfo
            // reads.
            val context = KidsApplication.getAppContext()
            com.daltavio.easysp.SharedPreferencesUtils.getInstance(context)
                .put("app_user_info", Gson().toJson(it))
        }

        loadUserInfo()
        // Lets other screens that subscribe to this event refresh their copy of the profile.
        EventBus.getDefault().post(UserInfoChangedEvent())

    }

    /**
     * Only the message is shown; code is not used.
     */
    override fun showMessage(msg: String, code: String) {
       showToast(msg)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onClick(v: View) {
        // When the guard reports a repeated click, the whole click is ignored.
        if (DebounceGuard.isRepeatClick()) {
            return
        }
        val id = v.id
        if (id == R.id.iv_back) {
            SoundPoolManager.getInstance().playClick(this)
            finishDelayed()
        } else if (id == R.id.iv_change_info) {
            showChangeInfoDialog()
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    /**
     * Takes only the dialog, so it holds no reference to the activity. With a null dialog a click
     * does nothing.
     */
    private class CancelClickListener(private val dialog: CustomDialog?) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (dialog != null) {
                dialog.doDismiss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            val intent = Intent(context, UserInfoActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
