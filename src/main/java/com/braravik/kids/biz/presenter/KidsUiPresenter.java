/*
 * Loads the data behind a children's home screen and related account actions, and hands each
 * result to the screen's view. Every public action asks the model for a request, moves it from an
 * I/O thread to the main thread, unwraps or checks the server reply, and subscribes through
 * autoDisposeConverter(), then forwards success or failure to a matching view callback. The
 * home-screen request also runs two mapping stages that turn units of courses into cards and then
 * into a flat list of positioned items. Hotfix version numbers and a changed password are written
 * to MmkvStore instead of being shown.
 */
package com.braravik.kids.biz.presenter;

import io.reactivex.functions.Function;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.braravik.kids.base.BaseResponse;
import com.braravik.kids.base.BasePresenterImpl;
import com.braravik.kids.bean.EmptyResponse;
import com.braravik.kids.bean.EventStatDuration;
import com.braravik.kids.bean.HomeTestItem;
import com.braravik.kids.bean.HotfixVersion;
import com.braravik.kids.bean.ItemUnitBean;
import com.braravik.kids.bean.ReqUserBaseInfo;
import com.braravik.kids.bean.ResEmuConfig;
import com.braravik.kids.bean.ResHomeCover;
import com.braravik.kids.bean.ResHomeUnit;
import com.braravik.kids.bean.ResProfile;
import com.braravik.kids.bean.ResUpdateBase;
import com.braravik.kids.bean.UnitItem;
import com.braravik.kids.bean.UpdateUserAccountPwd;
import com.braravik.kids.bean.web.ResServerTime;
import com.braravik.kids.biz.contract.KidsUiContract;
import com.braravik.kids.biz.impl.KidsUiPresenterImpl;
import com.braravik.kids.common.CommonLibLoader;
import com.braravik.kids.common.MmkvStore;
import com.braravik.kids.common.http.BaseObserver;
import com.braravik.kids.common.rx.ResponseTransformers;
import com.braravik.kids.common.rx.RxHelper;
import logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * All requests go through this.model, which createModel() supplies and which every action casts to
 * KidsUiPresenterImpl.
 */
public class KidsUiPresenter extends BasePresenterImpl implements KidsUiContract.Presenter {

    /**
     * Shared by parseList, which getCoverUrl calls once per course while the home units are
     * mapped.
     */
    private Gson gson = new Gson();

    /**
     * Returns a new KidsUiPresenterImpl, so the cast to that type in every request method always
     * holds for the model this presenter builds.
     */
    @Override
    protected KidsUiPresenterImpl createModel() {
        return new KidsUiPresenterImpl();
    }


    /**
     * Fetches the home units for a grade and version. After the reply is unwrapped, the first map
     * groups each unit's courses into cards and the second flattens the cards into positioned list
     * items. The view gets the result through bindCallback, or the error through showError.
     */
    public void loadHomeUnits(String grade, String version) {

        ((KidsUiPresenterImpl) this.model).queryHomeUnits(grade, version)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .map(new Function<ResHomeUnit.HomeInfo, HomeUnitData>() {
                    @Override
                    public HomeUnitData apply(ResHomeUnit.HomeInfo homeInfo) throws Exception {
                        return toHomeUnitData(homeInfo);
                    }

                    // Builds one UnitItem per course-info entry, each holding that unit's cards in
                    // course order. Info and units are set only when the course list is non-empty;
                    // otherwise an empty HomeUnitData comes back.
                    public HomeUnitData toHomeUnitData(ResHomeUnit.HomeInfo homeInfo) {
                        HomeUnitData homeUnitData = new HomeUnitData();
                        // A null home info yields null here instead of an empty object, and the
                        // next stage checks for null.
                        if (homeInfo != null) {
                            List<ResHomeUnit.HomeInfo.CourseInfoListBean> courseInfoList = homeInfo.getCourseInfoList();
                            if (courseInfoList != null && !courseInfoList.isEmpty()) {
                                List<UnitItem> units = new ArrayList<>();
                                // Unit order is kept, and the second stage relies on it: index 0
                                // is treated as the first unit.
                                for (int i = 0; i < courseInfoList.size(); i++) {
                                    ResHomeUnit.HomeInfo.CourseInfoListBean item = courseInfoList.get(i);
                                    List<ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean> unitCourseList = item.getUnitCourseList();
                                    UnitItem unitItem = new UnitItem();
                                    unitItem.setItemBean(item);

                                    // Cards built for this unit. A style "1" course makes a single
                                    // card (inner type 1), and a style "2" course makes a paired
                                    // card (inner type 2). Courses with any other flag still get a
                                    // chapter and a cover but produce no card.
                                    List<ItemUnitBean> innerList = new ArrayList<>();
                                    // Pending pair marker: a style "2" card takes the following course as its bottom item
                                    LinkedList<Integer> resultIdList = new LinkedList<>();

                                    // Example with flags 1,2,2,1,2: index 0 gives a single card.
                                    // Index 1 gives a pair with index 2 as its bottom. Index 2 is
                                    // skipped because the marker is set. Index 3 gives a single
                                    // card. Index 4 gives a pair with no bottom, because it is the
                                    // last course. That is three cards from five courses.
                                    for (int j = 0; j < unitCourseList.size(); j++) {
                                        ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean unitCourseListBean = unitCourseList.get(j);
                                        // Chapters are 1-based positions within the unit, so index
                                        // 0 becomes chapter 1.
                                        int currentChapter = j + 1;
                                        unitCourseListBean.setCurrentChapter(currentChapter);
                                        // The cover is resolved from the course's JSON picture
                                        // list. An empty or unmatched list leaves an empty string.
                                        unitCourseListBean.setCoverUrl(getCoverUrl(unitCourseListBean.getFramedPictureJsonb()));
                                        ItemUnitBean itemUnitBean = new ItemUnitBean();
                                        if ("1".equals(unitCourseListBean.getCardStyleFlag())) {
                                            itemUnitBean.setInnerType(1);
                                            itemUnitBean.setTopItem(unitCourseListBean);
                                            innerList.add(itemUnitBean);
                                        } else if ("2".equals(unitCourseListBean.getCardStyleFlag())) {
                                            // The marker is cleared only by the next style "2"
                                            // course. After a pair is made, the next style "2"
                                            // course is always skipped, whatever flags lie
                                            // between.
                                            if (resultIdList.isEmpty()) {
                                                itemUnitBean.setInnerType(2);
                                                itemUnitBean.setTopItem(unitCourseListBean);
                                                // A bottom item is taken only when another course
                                                // follows. currentChapter equals j + 1, so
                                                // currentChapter < size means j + 1 is a valid
                                                // index.
                                                if (currentChapter < unitCourseList.size()) {
                                                    int nextIndex = j + 1;
                                                    ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean bottomItem = unitCourseList.get(nextIndex);
                                                    // The bottom course gets its chapter number here,
                                                    // before the loop reaches it. The loop then sets the
                                                    // same value again on its own turn.
                                                    bottomItem.setCurrentChapter(nextIndex + 1);
                                                    itemUnitBean.setBottomItem(bottomItem);
                                                }
                                                innerList.add(itemUnitBean);

                                                // Records the pair's chapter so the next style "2"
                                                // course is consumed as this card's bottom rather
                                                // than getting its own card.
                                                resultIdList.add(currentChapter);

                                            } else {
                                                // Already shown as the bottom item of the previous card
                                                resultIdList.pollFirst();
                                            }
                                        }
                                    }
                                    unitItem.setInnerList(innerList);
                                    units.add(unitItem);
                                }
                                homeUnitData.setInfo(homeInfo);
                                homeUnitData.setUnits(units);

                            }
                        } else {
                            homeUnitData = null;
                        }
                        return homeUnitData;
                    }
                })
                .map(new Function<HomeUnitData, HomePageData>() {
                    // The list built here is what the view's bindCallback receives inside
                    // HomePageData.
                    @Override
                    public HomePageData apply(HomeUnitData homeUnitData) throws Exception {
                        return toHomePageData(homeUnitData);
                    }

                    // Item locations: the first unit uses 5 (single), 6 (first), 7 (last), 8 (middle);
                    // later units use 4 (single), 1 (first), 3 (last), 2 (middle).
                    public HomePageData toHomePageData(HomeUnitData homeUnitData) {
                        // Flattens the cards of every unit into one list of HomeTestItem, each
                        // tagged with its location in the unit and its unit's name and title
                        // image. For example, a first unit with three cards gives locations 6, 8,
                        // 7, and a later unit with two cards gives 1, 3.
                        HomePageData homePageData = new HomePageData();
                        List<HomeTestItem> list = new ArrayList<>();
                        // With null unit data, the result has neither data nor items set.
                        // Otherwise items is at least an empty list.
                        if (homeUnitData != null) {
                            List<UnitItem> units = homeUnitData.getUnits();

                            if (units != null && !units.isEmpty()) {
                                for (int j = 0; j < units.size(); j++) {
                                    UnitItem item = units.get(j);
                                    List<ItemUnitBean> innerList = item.getInnerList();
                                    // First-unit items carry only the top course: no bottom item,
                                    // inner type or unit index is copied, unlike later units.
                                    if (j == 0) {
                                        // A first unit with no cards adds nothing, because neither
                                        // the size-1 branch nor the size-2-or-more branch runs.
                                        if (innerList.size() == 1) {
                                            HomeTestItem homeTestItem = new HomeTestItem();
                                            ItemUnitBean innerUnit = innerList.get(0);
                                            homeTestItem.setTopItem(innerUnit.getTopItem());
                                            homeTestItem.setItemLocation(5);
                                            if (item.getItemBean() != null) {
                                                homeTestItem.setUnitName(item.getItemBean().getUnitName());
                                                homeTestItem.setUnitTitleUrl(item.getItemBean().getUnitTitleUrl());
                                            }
                                            list.add(homeTestItem);
                                        } else if (innerList.size() >= 2) {
                                            for (int i = 0; i < innerList.size(); i++) {
                                                HomeTestItem homeTestItem = new HomeTestItem();
                                                ItemUnitBean innerUnit = innerList.get(i);
                                                if (i == 0) {
                                                    if (item.getItemBean() != null) {
                                                        homeTestItem.setUnitName(item.getItemBean().getUnitName());
                                                        homeTestItem.setUnitTitleUrl(item.getItemBean().getUnitTitleUrl());
                                                    }
                                                    homeTestItem.setTopItem(innerUnit.getTopItem());
                                                    homeTestItem.setItemLocation(6);
                                                    list.add(homeTestItem);
                                                } else if (i == innerList.size() - 1) {
                                                    if (item.getItemBean() != null) {
                                                        homeTestItem.setUnitName(item.getItemBean().getUnitName());
                                                        homeTestItem.setUnitTitleUrl(item.getItemBean().getUnitTitleUrl());
                                                    }
                                                    homeTestItem.setTopItem(innerUnit.getTopItem());
                                                    homeTestItem.setItemLocation(7);
                                                    list.add(homeTestItem);
                                                } else {
                                                    if (item.getItemBean() != null) {
                                                        homeTestItem.setUnitName(item.getItemBean().getUnitName());
                                                        homeTestItem.setUnitTitleUrl(item.getItemBean().getUnitTitleUrl());
                                                    }
                                                    homeTestItem.setTopItem(innerUnit.getTopItem());
                                                    homeTestItem.setItemLocation(8);
                                                    list.add(homeTestItem);
                                                }
                                            }
                                        }

                                    } else {
                                        // For later units, an empty card list falls into the loop
                                        // below, which runs zero times, so the unit adds nothing.
                                        if (innerList != null) {
                                            if (innerList.size() == 1) {
                                                ItemUnitBean innerUnit = innerList.get(0);
                                                HomeTestItem homeTestItem = new HomeTestItem();
                                                // Stores the unit's index in the units list (1 for
                                                // the second unit), which first-unit items never
                                                // receive.
                                                homeTestItem.setCurrentUnit(j);

                                                homeTestItem.setItemLocation(4);
                                                ResHomeUnit.HomeInfo.CourseInfoListBean itemBean = item.getItemBean();
                                                if (itemBean != null) {
                                                    homeTestItem.setUnitName(itemBean.getUnitName());
                                                    homeTestItem.setUnitTitleUrl(itemBean.getUnitTitleUrl());
                                                }

                                                homeTestItem.setTopItem(innerUnit.getTopItem());
                                                // Paired cards pass both courses and their inner
                                                // type, so the view can draw one or two courses per
                                                // row. Single cards leave the bottom item unset.
                                                homeTestItem.setBottomItem(innerUnit.getBottomItem());
                                                homeTestItem.setInnerType(innerUnit.getInnerType());

                                                list.add(homeTestItem);
                                            } else {
                                                // Two or more cards: the first is 1, the last is 3,
                                                // and each card between is 2.
                                                for (int i = 0; i < innerList.size(); i++) {
                                                    HomeTestItem homeTestItem = new HomeTestItem();
                                                    homeTestItem.setCurrentUnit(j);

                                                    ItemUnitBean innerUnit = innerList.get(i);


                                                    if (i == 0) {
                                                        homeTestItem.setItemLocation(1);
                                                        ResHomeUnit.HomeInfo.CourseInfoListBean itemBean = item.getItemBean();
                                                        if (itemBean != null) {
                                                            homeTestItem.setUnitName(itemBean.getUnitName());
                                                            homeTestItem.setUnitTitleUrl(itemBean.getUnitTitleUrl());
                                                        }

                                                        homeTestItem.setTopItem(innerUnit.getTopItem());
                                                        homeTestItem.setBottomItem(innerUnit.getBottomItem());
                                                        homeTestItem.setInnerType(innerUnit.getInnerType());

                                                        list.add(homeTestItem);

                                                    } else if (i == innerList.size() - 1) {
                                                        homeTestItem.setItemLocation(3);
                                                        ResHomeUnit.HomeInfo.CourseInfoListBean itemBean = item.getItemBean();
                                                        if (itemBean != null) {
                                                            homeTestItem.setUnitName(itemBean.getUnitName());
                                                            homeTestItem.setUnitTitleUrl(itemBean.getUnitTitleUrl());
                                                        }
                                                        homeTestItem.setTopItem(innerUnit.getTopItem());
                                                        homeTestItem.setBottomItem(innerUnit.getBottomItem());
                                                        homeTestItem.setInnerType(innerUnit.getInnerType());

                                                        list.add(homeTestItem);
                                                    } else {
                                                        homeTestItem.setItemLocation(2);

                                                        ResHomeUnit.HomeInfo.CourseInfoListBean itemBean = item.getItemBean();
                                                        if (itemBean != null) {
                                                            homeTestItem.setUnitName(itemBean.getUnitName());
                                                            homeTestItem.setUnitTitleUrl(itemBean.getUnitTitleUrl());
                                                        }
                                                        homeTestItem.setTopItem(innerUnit.getTopItem());
                                                        homeTestItem.setBottomItem(innerUnit.getBottomItem());
                                                        homeTestItem.setInnerType(innerUnit.getInnerType());
                                                        list.add(homeTestItem);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                            // Both the grouped units and the flat items are returned, so the view
                            // can use either.
                            homePageData.setData(homeUnitData);
                            homePageData.setItems(list);
                        }
                        return homePageData;

                    }
                })
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<HomePageData>() {
                    // Mapping exceptions from either stage also end up here as a stream error, not
                    // only request failures.
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((KidsUiContract.View) getView()).showError(errorMsg, errorCode);
                    }

                    @Override
                    public void onSuccess(HomePageData data) {
                        ((KidsUiContract.View) getView()).bindCallback(data);
                    }
                });

    }


    /**
     * Loads the user profile. The unwrapped data goes to showProfile, and failures go to
     * showMessage.
     */
    public void loadProfile() {
        ((KidsUiPresenterImpl) this.model).queryProfile()
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<ResProfile.ProfileData>() {
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((KidsUiContract.View) getView()).showMessage(errorMsg, errorCode);
                    }

                    @Override
                    public void onSuccess(ResProfile.ProfileData data) {
                        ((KidsUiContract.View) getView()).showProfile(data);
                    }
                });
    }

    /**
     * Returns the URL of the first cover whose type is "baseHomeworkPicture", built from a fixed
     * base path plus the cover's path and passed through CommonLibLoader.ossUrl. Empty or blank
     * JSON, an empty list or no matching type all return an empty string.
     */
    private String getCoverUrl(String json) {
        String coverUrl = "";
        if (TextUtils.isEmpty(json)) {
            return coverUrl;
        }
        // Malformed JSON throws from Gson inside the mapping stage, which fails the whole home
        // request rather than only this cover.
        List<ResHomeCover> covers = parseList(json, ResHomeCover.class);
        if (covers == null) {
            return coverUrl;
        } else if (covers.isEmpty()) {
            return coverUrl;
        } else {
            ResHomeCover cover = null;
            for (ResHomeCover c : covers) {
                // Only the first match is used; later covers of the same type are ignored.
                if ("baseHomeworkPicture".equals(c.getType())) {
                    cover = c;
                    break;
                }
            }
            if (cover == null) {
                return coverUrl;
            }
            coverUrl = CommonLibLoader.ossUrl("https://oss.cdn.example/subProg/upload/teachPlatform/resources/image/" + cover.getPath());
            return coverUrl;
        }
    }

    /**
     * Parses a JSON array into a list of clazz objects in two steps. The array is first read as
     * raw JsonElements, and then each element is deserialized against the concrete class.
     */
    public <T> List<T> parseList(String json, Class<T> clazz) {
        // The TypeToken captures ArrayList<JsonElement> at runtime. A List<T> type could not be
        // used directly, because T is erased and Gson would not know the element class.
        Type listType = new TypeToken<ArrayList<JsonElement>>() {
        }.getType();
        ArrayList<JsonElement> elements = gson.fromJson(json, listType);
        List<T> dataList = new ArrayList<>();
        // Elements are converted in array order, so the returned list matches the JSON order one
        // to one.
        for (JsonElement jsonElement : elements) {
            T entity = gson.fromJson(jsonElement, clazz);
            dataList.add(entity);
        }
        return dataList;
    }

    /**
     * Fetches the server time. loadType and payload are passed through unchanged to onServerTime,
     * so the caller can tell which action asked for the time.
     */
    public void loadServerTime(int loadType, Object payload) {
        ((KidsUiPresenterImpl) this.model).getServerTime()
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<ResServerTime.ServerTime>() {
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((KidsUiContract.View) getView()).showMessage(errorMsg, errorCode);
                    }

                    @Override
                    public void onSuccess(ResServerTime.ServerTime data) {
                        ((KidsUiContract.View) getView()).onServerTime(data, loadType, payload);
                    }
                });
    }

    /**
     * Asks the server to log out. onLogout is called on both success and failure, so the local
     * logout always goes ahead whatever the server replies.
     */
    public void logout() {
        ((KidsUiPresenterImpl) this.model).logout()
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.checkSuccess())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ((KidsUiContract.View) getView()).onLogout();
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((KidsUiContract.View) getView()).onLogout();
                    }
                });
    }

    /**
     * Sends a password change. On failure the error goes to showDialog and hideProgress is not
     * called here.
     */
    public void updatePassword(UpdateUserAccountPwd pwd) {
        ((KidsUiPresenterImpl) this.model).updateAccountPwd(pwd)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.checkSuccess())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((KidsUiContract.View) getView()).showDialog(errorMsg, errorCode);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The new password is saved under "app_pwd" only after the server accepts
                        // it; a failed change leaves the stored value untouched.
                        MmkvStore.INSTANCE.put("app_pwd", pwd.getNewPwd());
                        ((KidsUiContract.View) getView()).hideProgress();
                    }
                });
    }

    /**
     * Result of the home request: the grouped unit data next to the flat list of positioned items
     * built from it.
     */
    public static class HomePageData {

        private HomeUnitData data;
        private List<HomeTestItem> items;

        public HomeUnitData getData() {
            return data;
        }

        public void setData(HomeUnitData data) {
            this.data = data;
        }

        public List<HomeTestItem> getItems() {
            return items;
        }

        public void setItems(List<HomeTestItem> items) {
            this.items = items;
        }
    }

    /**
     * Result of the first mapping stage: the raw home info and one UnitItem of cards per
     * course-info entry. Both stay null when that entry list is empty.
     */
    public static class HomeUnitData {

        private ResHomeUnit.HomeInfo info;
        private List<UnitItem> units;

        public ResHomeUnit.HomeInfo getInfo() {
            return info;
        }

        public void setInfo(ResHomeUnit.HomeInfo info) {
            this.info = info;
        }

        public List<UnitItem> getUnits() {
            return units;
        }

        public void setUnits(List<UnitItem> units) {
            this.units = units;
        }
    }

    /**
     * Updates the user's basic info. On success the view gets the request object it sent, together
     * with the age from the server's reply.
     */
    public void updateUserInfo(ReqUserBaseInfo userBaseInfo) {
        ((KidsUiPresenterImpl) this.model).updateUserBaseInfo(userBaseInfo)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<ResUpdateBase.Data>() {
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((KidsUiContract.View) getView()).showToast(errorMsg, errorCode);
                    }

                    @Override
                    public void onSuccess(ResUpdateBase.Data data) {
                        ((KidsUiContract.View) getView()).showUserBaseInfo(userBaseInfo, data.getAge());
                    }
                });
    }

    /**
     * Loads the emulator config. The view always receives a config: the server's on success, or a
     * newly constructed default on failure.
     */
    public void loadEmuConfig() {
        ((KidsUiPresenterImpl) this.model).checkEmuConfig()
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<ResEmuConfig.Config>() {
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        // The default Config carries whatever values its constructor sets, so
                        // showEmuConfig never needs to handle a missing config.
                        ResEmuConfig.Config config = new ResEmuConfig.Config();
                        ((KidsUiContract.View) getView()).showEmuConfig(config);
                    }

                    @Override
                    public void onSuccess(ResEmuConfig.Config config) {
                        ((KidsUiContract.View) getView()).showEmuConfig(config);
                    }
                });
    }

    /**
     * Fetches hotfix version info without unwrapping or success checks; the raw HotfixVersion
     * reaches onVersionReceived. Errors are only logged, so nothing is stored on failure.
     */
    public void checkHotfix() {
        ((KidsUiPresenterImpl) this.model).getWebHotfixVersion()
                .compose(RxHelper.ioToMain())
                .as(autoDisposeConverter())
                .subscribe(this::onVersionReceived, KidsUiPresenter::onVersionError);
    }

    /**
     * A null reply leaves the stored versions unchanged.
     */
    private void onVersionReceived(HotfixVersion version) throws Exception {
        if (version == null) {
            return;
        }
        applyHotfixVersion(version);
    }

    /**
     * The failure is only logged; the throwable itself is not recorded.
     */
    private static void onVersionError(Throwable throwable) throws Exception {
        Log.d("hmk", "ver ==> fail");
    }

    /**
     * Chooses the g_v, c_v and lib_v versions and saves them to MmkvStore. The reply's default
     * values are used unless the saved login id appears in the gray user list, in which case all
     * three come from the gray block.
     */
    private void applyHotfixVersion(HotfixVersion version) {
        String g_v = version.getG_v();
        String c_v = version.getC_v();
        String lib_v = version.getLib_v();
        // Without a stored login id the gray check is skipped and the default versions apply.
        String loginId = MmkvStore.INSTANCE.get("app_login_id");
        HotfixVersion.GrayBean grayBean = version.getGray();
        // Gray-release users get the gray versions instead of the default ones
        if (grayBean != null && !TextUtils.isEmpty(loginId)) {
            List<String> users = grayBean.getUsers();
            if (users != null && !users.isEmpty()) {
                // Any match switches all three versions together, including any gray value that is
                // empty.
                if (users.contains(loginId)) {
                    g_v = grayBean.getG_v();
                    c_v = grayBean.getC_v();
                    lib_v = grayBean.getLib_v();
                }
            }
        }
        Logger.debug("gv：" + g_v);
        Logger.debug("cv：" + c_v);
        Logger.debug("lib：" + lib_v);
        // The chosen values are written to storage whether they came from the defaults or the gray
        // block, replacing what was stored before.
        MmkvStore.INSTANCE.put("key_hotfix_ver", g_v);
        MmkvStore.INSTANCE.put("key_hotfix_ver_cv", c_v);
        MmkvStore.INSTANCE.put("key_hotfix_common_lib_ver", lib_v);
    }

    /**
     * Reports a duration statistic. Success and failure are only logged; the view is never told.
     */
    public void reportStatDuration(EventStatDuration info) {
        ((KidsUiPresenterImpl) this.model).statVideoDuration(info)
                .compose(RxHelper.ioToMain())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<EmptyResponse>() {
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        Logger.debug("onFailed httpStatDuration");
                    }

                    @Override
                    public void onSuccess(EmptyResponse resBase) {
                        Logger.debug("onSucceed httpStatDuration");
                    }
                });
    }
}
