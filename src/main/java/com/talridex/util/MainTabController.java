/*
 * Keeps one shared controller that swaps the fragment shown in the main screen's container and
 * tracks which tab is active. init binds the activity and bottom-bar views, fills a fixed list of
 * seven fragments (0–3 are the bottom tabs, 4–6 are further pages) and opens tab 0, so it must run
 * before any other method. selectTab and goBack both replace the container with
 * fragments.get(currentIndex), while the history list records which index goBack returns to.
 * updateTabStyles highlights the bottom tab matching currentIndex, and updateBottomBarVisibility
 * shows the bottom bar only for indexes 0–3. Opening index 5 depends on login, phone binding and
 * user type.
 */
package com.talridex.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.WelcomeMerchantActivity;
import com.talridex.activity.WkApplication;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.fragment.SettingFragment;
import com.talridex.merchant.MerchantMainFragment;
import com.talridex.service.ReConnectService;
import com.talridex.ui.home.HomeFragment;
import com.talridex.ui.im.FriendFragment;
import com.talridex.ui.nearby.NearbyFragment;
import com.talridex.ui.nearby.NearbySmallICEFragment;
import com.talridex.ui.personal.BindingPhoneActivity;
import com.talridex.ui.personal.PersonalFragment;
import com.talridex.ui.seach.SeachFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页面板切换管理
 */
public class MainTabController {
    public static MainTabController instance;
    /**
     * Creates the controller lazily; once the activity given to init is destroyed, the lifecycle
     * callback resets instance to null, so the next call returns a fresh controller that needs
     * init again.
     */
    public static MainTabController getInstance() {
        if (instance == null) {
            instance = new MainTabController();
        }
        return instance;
    }

    TextView tabText0;// 底部标签1
    TextView tabText1;// 底部标签2
    TextView tabText2;// 底部标签3
    TextView tabText3;// 底部标签4
    private FragmentActivity activity;
    /**
     * Filled by init in fixed order: 0 home, 1 search, 2 friends, 3 personal, 4 nearby, 5
     * merchant, 6 settings; every switch looks its fragment up here by index.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Stays -1 until init calls selectTab(0), so that first call never matches the current index
     * and takes the switching branch.
     */
    private int currentIndex = -1;
    /**
     * Read by selectTab for user_passwordStatus, user_type and user_status.
     */
    private SharedPreferences preferences;

    private View overlayView; // 覆盖层
    private LinearLayout bottomLayout; // 底部栏
    private ImageView bottomImage; // 底部图片
    /**
     * Indexes goBack returns to, newest last; init seeds it with 0 and no path removes its only
     * entry, so after init its first entry is always 0.
     */
    private List<Integer> history;


    public void init(FragmentActivity activity, View overlayView, LinearLayout bottomLayout, ImageView bottomImage, TextView tabText0,
                     TextView tabText1, TextView tabText2, TextView tabText3, List<ExperienceListData> experienceData) {
        this.activity = activity;
        // 页面销毁时释放单例, 避免持有已销毁的页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle b) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Only the destruction of the activity this controller was bound to counts;
                    // other activities closing are ignored.
                    if (a == MainTabController.this.activity) {
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                        // Clear the singleton only if it still points here, so a newer controller
                        // set up for a recreated activity is kept.
                        if (instance == MainTabController.this) {
                            instance = null;
                        }
                    }
                }
            });
        }
        this.overlayView = overlayView;
        this.bottomLayout = bottomLayout;
        this.bottomImage = bottomImage;
        this.tabText0 = tabText0;
        this.tabText1 = tabText1;
        this.tabText2 = tabText2;
        this.tabText3 = tabText3;
        this.history = new ArrayList<Integer>();
        this.history.add(0);

        preferences = PreferenceUtil.getPreferences(activity);

        fragments.add(HomeFragment.getInstance(experienceData));
        fragments.add(SeachFragment.getInstance());
        fragments.add(FriendFragment.getInstance());
        fragments.add(PersonalFragment.getInstance());

        // On API levels below 14 a different nearby fragment fills slot 4, keeping indexes 5 and 6
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            fragments.add(NearbyFragment.getInstance());
        }else{
            fragments.add(NearbySmallICEFragment.getInstance());
        }


        fragments.add(MerchantMainFragment.getInstance());
        fragments.add(SettingFragment.getInstance());

         // Must follow filling the list: with currentIndex at -1, index 0 takes the switching
         // branch, resets history to [0], shows the home fragment and highlights the first tab.
         selectTab(0);
    }

    public int getCurrentIndex() {
        return  currentIndex;
    }

    /**
     * 切换面板
     *
     * @param index
     */
    public void selectTab(int index) {
        // Reset on every call; only a successful switch to the merchant page sets it back to 1.
        WkApplication.USER_TYPE = 0;
        // 刷新消息个数
        Intent refreshIntent = new Intent("refersh_notice_message");
        // Sent on every call, even when the tab does not change or the merchant page is refused.
        activity.sendBroadcast(refreshIntent);
        // Index 5 opens only for a logged-in user whose user_passwordStatus is not 1 and whose
        // user type is non-zero; otherwise another activity is started and currentIndex stays as
        // it was.
        if(index == 5) {
            // 判断用户是否登录了
            if (LoginSuccessInfo.getInstance(activity).getUserInfoId() == 0) {
                Intent intent = new Intent(activity, LoginUserActivity.class);
                intent.putExtra("flagType", "flagType");
                activity.startActivity(intent);
            } else {
                //是否需要绑定手机号
                if (preferences.getInt("user_passwordStatus", 0) == 1) {
                    Intent intent = new Intent(activity, BindingPhoneActivity.class);
                    intent.putExtra("flag", true);
                    intent.putExtra("type", 1);
                    activity.startActivity(intent);
                } else {
                    int userType = preferences.getInt("user_type", 0);
                    int userStatus = preferences.getInt("user_status", 0);
                    // 判断登陆用户和本地是否一致
                    if (LoginSuccessInfo.getInstance(activity).getUserType() != userType
                            || LoginSuccessInfo.getInstance(activity).getStatus() != userStatus) {
                        ReConnectService.loadLoginConfig(activity);
                        userType = LoginSuccessInfo.getInstance(activity).getUserType();
                    }
                    // Type 0 opens the merchant welcome screen instead; the tab does not change.
                    if (userType == 0) {
                        Intent intent = new Intent(activity, WelcomeMerchantActivity.class);
                        activity.startActivity(intent);
                    } else {
                        // The page being left is pushed so goBack can return to it.
                        this.history.add(this.currentIndex);
                        this.currentIndex = index;
                        WkApplication.USER_TYPE = 1;
                        // commitAllowingStateLoss lets the swap run even after the activity has
                        // saved its state; the change is then not kept if that state is restored.
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.linearcontainer, fragments.get(this.currentIndex)).commitAllowingStateLoss();
                    }
                }
            }

        }else if (index != this.currentIndex) {
            // 切换到底部标签页或从首页离开时清空历史记录
            if (index == 0 || index == 1 || index == 2 || index == 3 || this.currentIndex == 0) {
                // Example: from home, selecting 4 resets history to [0]; then selecting 6 pushes
                // 4, giving [0, 4], so goBack returns to 4 and then to 0.
                this.history.clear();
                this.history.add(0);
            } else {
                this.history.add(this.currentIndex);
            }
            this.currentIndex = index;
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.linearcontainer, fragments.get(this.currentIndex)).commitAllowingStateLoss();
        } else if (index == 0) {
            // 如果点击首页再次刷新, 清除一下缓存
            WkApplication.executorForDealData.submit(new ClearCacheTask(this));

            // The cast assumes slot 0 still holds a HomeFragment; replacing it through setFragment
            // with another type would make this throw ClassCastException.
            HomeFragment mHomeFragment = (HomeFragment) fragments.get(index);
            mHomeFragment.onTabSelected(0);
        }
        // Runs in every branch; for indexes above 3 it changes nothing, so the bottom tabs keep
        // the previous highlight.
        updateTabStyles();

    }

    /**
     * Only indexes 0–3 have a case: the current tab gets its _done icon and the main_tab_state_one
     * color, the other three get the normal icon and main_tab_state.
     */
    private void updateTabStyles() {
        switch (currentIndex) {
            case 0:
                Drawable drawable1 = activity.getResources().getDrawable(R.drawable.home_done);
                // setCompoundDrawables draws with the bounds already set on the drawable, so each
                // one is sized to its minimum width and height first.
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                Drawable drawable2 = activity.getResources().getDrawable(R.drawable.find);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                Drawable drawable3 = activity.getResources().getDrawable(R.drawable.message);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                Drawable drawable4 = activity.getResources().getDrawable(R.drawable.personal);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());

                tabText0.setTextColor(activity.getResources().getColor(R.color.main_tab_state_one));
                tabText0.setCompoundDrawables(null, drawable1, null, null);
                tabText1.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText1.setCompoundDrawables(null, drawable2, null, null);
                tabText2.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText2.setCompoundDrawables(null, drawable3, null, null);
                tabText3.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText3.setCompoundDrawables(null, drawable4, null, null);
                break;
            case 1:
                drawable1 = activity.getResources().getDrawable(R.drawable.home);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                drawable2 = activity.getResources().getDrawable(R.drawable.find_done);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                drawable3 = activity.getResources().getDrawable(R.drawable.message);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                drawable4 = activity.getResources().getDrawable(R.drawable.personal);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());

                tabText0.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText0.setCompoundDrawables(null, drawable1, null, null);
                tabText1.setTextColor(activity.getResources().getColor(R.color.main_tab_state_one));
                tabText1.setCompoundDrawables(null, drawable2, null, null);
                tabText2.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText2.setCompoundDrawables(null, drawable3, null, null);
                tabText3.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText3.setCompoundDrawables(null, drawable4, null, null);
                break;
            case 2:
                drawable1 = activity.getResources().getDrawable(R.drawable.home);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                drawable2 = activity.getResources().getDrawable(R.drawable.find);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                drawable3 = activity.getResources().getDrawable(R.drawable.message_done);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                drawable4 = activity.getResources().getDrawable(R.drawable.personal);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                tabText0.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText0.setCompoundDrawables(null, drawable1, null, null);
                tabText1.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText1.setCompoundDrawables(null, drawable2, null, null);
                tabText2.setTextColor(activity.getResources().getColor(R.color.main_tab_state_one));
                tabText2.setCompoundDrawables(null, drawable3, null, null);
                tabText3.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText3.setCompoundDrawables(null, drawable4, null, null);
                break;
            case 3:
                drawable1 = activity.getResources().getDrawable(R.drawable.home);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                drawable2 = activity.getResources().getDrawable(R.drawable.find);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                drawable3 = activity.getResources().getDrawable(R.drawable.message);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                drawable4 = activity.getResources().getDrawable(R.drawable.personal_done);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());

                tabText0.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText0.setCompoundDrawables(null, drawable1, null, null);
                tabText1.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText1.setCompoundDrawables(null, drawable2, null, null);
                tabText2.setTextColor(activity.getResources().getColor(R.color.main_tab_state));
                tabText2.setCompoundDrawables(null, drawable3, null, null);
                tabText3.setTextColor(activity.getResources().getColor(R.color.main_tab_state_one));
                tabText3.setCompoundDrawables(null, drawable4, null, null);
                break;
        }
    }

    /**
     * 更新底部栏可视性
     */
    public void updateBottomBarVisibility() {
        // The bottom layout's visibility decides for all three views; they are shown for indexes
        // 0–3 and hidden above 3, and nothing happens when already in the wanted state. selectTab
        // does not call this, so callers run it after switching.
        if (this.currentIndex <= 3 && this.bottomLayout.getVisibility() == View.GONE) {
            overlayView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomImage.setVisibility(View.VISIBLE);
        } else if (this.currentIndex > 3 && this.bottomLayout.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);
        }
    }

    public void goBack() {
        // Returns to the newest history entry; it is popped only while more than one remains, so
        // the last 0 stays and repeated calls keep showing home. Example: [0, 4] shows 4 and
        // leaves [0], the next call shows 0 and leaves [0].
        currentIndex = (int) history.get(history.size() - 1);
        if (history.size() > 1) {
            history.remove(history.size() - 1);
        } else {
            // Tab styles are refreshed only when the single root entry remains.
            updateTabStyles();
        }
        // Uses commit(), not commitAllowingStateLoss, so this must run before the activity saves
        // its state or the commit throws.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.linearcontainer, fragments.get(this.currentIndex)).commit();
    }

    /**
     * 设置显示面板的页面
     *
     * @param index
     * @param fragment
     */
    public void setFragment(int index, Fragment fragment) {
        // index must be 0–6, the list's fixed size; the new fragment is shown only on the next
        // switch to that index, not immediately.
        this.fragments.set(index, fragment);
    }
}
