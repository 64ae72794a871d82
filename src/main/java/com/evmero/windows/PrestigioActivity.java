/*
 * Runs a launcher-style screen with six pages: home, favorites, media, games, all apps and
 * settings. A row of buttons picks the page, and the page slides and scales into view. The
 * favorites, media and games pages show apps stored in a Database under categories 0, 1 and 2.
 * Those categories are seeded from resource arrays, filled from the all-apps grid and emptied
 * through a dialog. onCreate inflates and wires the views, then a delayed handler message runs
 * initData, which loads installed apps, seeds the database, builds the category adapters and
 * registers listeners. catePos, addGrvPos, removeGrvPos and AddTypeApp carry the user's choice
 * from a click or long press to the dialog callback or handler message that acts on it.
 */
package com.evmero.windows;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmero.windows.adapter.HomeAdapter;
import com.evmero.windows.adapter.ListAdapter;
import com.evmero.windows.broadcast.BootReceiver;
import com.evmero.windows.broadcast.CommonInc;
import com.evmero.windows.dialog.AddDialog;
import com.evmero.windows.dialog.MoveDialog;
import com.evmero.windows.util.AppInfo;
import com.evmero.windows.util.Database;
import com.evmero.windows.util.HandlerMessage;
import com.evmero.windows.util.MyData;
import com.evmero.windows.util.SingleListener;
import com.evmero.windows.util.Util;
import com.evmero.windows.view.MyButton;
import com.evmero.windows.view.MyGridView;
import com.evmero.windows.view.MySeekBar;

import java.util.ArrayList;
import java.util.List;

public class PrestigioActivity extends Activity {

    private HomeAdapter mHomeAdapter;

    private HomeAdapter mSettingsAdapter;

    private HomeAdapter mFavoritesAdapter;
    private HomeAdapter mMediaAdapter;
    private HomeAdapter mGameAdapter;
    private HomeAdapter mAppsAdapter;

    private TextView mTimeText, mDateText;

    private SingleListener singleListener;

    /**
     * Page buttons in index order 0 home, 1 favorites, 2 media, 3 games, 4 apps, 5 settings;
     * setGroupBtnsSelect relies on this order.
     */
    private List<MyButton> mGroupBtns;

    private MyButton mHome, mSettings, mFavorites, mMedia, mGames, mApps;

    private List<AppInfo> mlistAppInfo;

    private RelativeLayout mMain;

    private MyGridView mGridHome, mGridSettings;

    private ImageView mSdcardImg, mEthImg, mWifiImg, mBluetoothImg;

    private LinearLayout mLln_Home, mLln_Settings, mLln_Favorites, mLln_Media, mLln_Game, mLln_Apps;

    /**
     * Page layouts in the same index order as mGroupBtns, so one index picks both the highlighted
     * button and the visible page in showMainLlnLayout.
     */
    private List<LinearLayout> mMainLlns;

    private int screenWidth = 0;

    /**
     * centerPosition is the page index being shown and lastCenterPosition the one shown before;
     * showLayout compares them to pick the slide direction.
     */
    private int centerPosition = 0;
    private int lastCenterPosition = 0;

    private MyData mMyData;

    final static String TAG = "PrestigioActivity";
    /**
     * Runs on the main thread and acts on message codes: 6 reloads category catePos, 514 drops a
     * package and reloads everything then returns home, 21 returns home, 513 reloads all apps, 822
     * runs the deferred initData.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "Windows8Activity mHandler msg what = " + msg.what);
            switch (msg.what) {

                case 6:
                    // catePos must already hold the target category when this message is handled;
                    // the add paths set it before posting.
                    refreshCate(catePos);
                    break;
                case 514://增加或者删除APP
                    // msg.obj must be a String package name here, otherwise the cast throws.
                    String packageName  = (String) msg.obj;

                    // Removing the package from the categories happens before the installed-app
                    // list is reloaded; both must finish before falling into the home reset below.
                    refreshCate(packageName);
                    refreshAllApp();
                    // falls through: return to the home page afterwards
                case 21:
                    // Resetting to the home page also leaves add mode, so a later click in the
                    // apps grid launches an app instead of adding it.
                    Util.getFocus(mGridHome);
                    AddTypeApp = false;
                    setGroupBtnsSelect(0);
                    showLayout(0, 0);
                    break;
                case 513:
                    refreshAllApp();
                    break;
                case 822:
                    initData();
                    break;

                default:
                    break;
            }
        }
    };
    // category (0 favorites, 1 media, 2 games) that an app is added to or removed from
    public static int catePos = 0;

    /**
     * Each list object is created once in initData and handed to its adapter; refreshCate refills
     * it in place through addList, so the adapter keeps pointing at the same list.
     */
    private List<AppInfo> mFavoritesLists;
    private List<AppInfo> mMediaLists;
    private List<AppInfo> mGameLists;
    private List<AppInfo> mAppsList;

    private MyGridView mGridFavorites;
    private MyGridView mGridMedia;
    private MyGridView mGridGame;
    private MyGridView mGridApps;
    private GridView mGroup;
    /**
     * Position in the all-apps grid recorded by a long press and read later by mOnAddListener when
     * the user picks a category.
     */
    private int addGrvPos = 0;
    private MySeekBar mAppsSeekBar;
    private LinearLayout mAppsBottom;
    private LinearLayout mFavoritesBottom;
    private LinearLayout mMediaBottom;
    private LinearLayout mGamesBottom;
    /**
     * Position in the current category grid recorded by a long press and read by
     * mOnMoveDialogClickListener; it indexes the list of category catePos.
     */
    private int removeGrvPos = 0;

    private Database mDataBase;

    private BootReceiver mBootReceiver;

    /**
     * Shared by the favorites, media and games grids; it hides that grid's bottom layout once the
     * last item is on screen and shows it again otherwise.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // True when the last item is visible; for example 3 rows of 4 fully shown gives first
            // 0 plus 12 visible equal to 12 total.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {

                if (view == mGridFavorites) {
                    mFavoritesBottom.setVisibility(View.GONE);
                } else if (view == mGridMedia) {
                    mMediaBottom.setVisibility(View.GONE);
                } else if (view == mGridGame) {
                    mGamesBottom.setVisibility(View.GONE);
                }
            } else {
                if (view == mGridFavorites) {
                    mFavoritesBottom.setVisibility(View.VISIBLE);
                } else if (view == mGridMedia) {
                    mMediaBottom.setVisibility(View.VISIBLE);
                } else if (view == mGridGame) {
                    mGamesBottom.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    boolean ishome = true;
    /**
     * Shared by all six grids; only the grid that sends the event has its adapter's highlight
     * changed.
     */
    private View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // On gaining focus the adapter highlights whatever item the grid already has selected,
            // so the highlight reappears where the user left it.
            if (hasFocus) {
                if (v == mGridHome) {
                    mHomeAdapter.setSelected(mGridHome.getSelectedItemPosition());
                    mHomeAdapter.notifyDataSetChanged();
                }else if(v == mGridFavorites){
                    System.out.println("mGridHome===================" + mGridFavorites.getSelectedItemPosition());
                    mFavoritesAdapter.setSelected(mGridFavorites.getSelectedItemPosition());
                    mFavoritesAdapter.notifyDataSetChanged();
                }else if (v == mGridMedia) {
                    mMediaAdapter.setSelected(mGridMedia.getSelectedItemPosition());
                    mMediaAdapter.notifyDataSetChanged();
                }else if (v == mGridGame) {
                    mGameAdapter.setSelected(mGridGame.getSelectedItemPosition());
                    mGameAdapter.notifyDataSetChanged();
                }else if (v == mGridApps) {
                    mAppsAdapter.setSelected(mGridApps.getSelectedItemPosition());
                    mAppsAdapter.notifyDataSetChanged();
                }else if (v == mGridSettings) {
                    mSettingsAdapter.setSelected(mGridSettings.getSelectedItemPosition());
                    mSettingsAdapter.notifyDataSetChanged();
                }
            }else{
                // Passing -1 clears the highlight, so at most the focused grid shows one.
                if (v == mGridHome) {
                  mHomeAdapter.setSelected(-1);
                  mHomeAdapter.notifyDataSetChanged();
              }else if(v == mGridFavorites){
                  mFavoritesAdapter.setSelected(-1);
                  mFavoritesAdapter.notifyDataSetChanged();
              }else if (v == mGridMedia) {
                  mMediaAdapter.setSelected(-1);
                  mMediaAdapter.notifyDataSetChanged();
              }else if (v == mGridGame) {
                  mGameAdapter.setSelected(-1);
                  mGameAdapter.notifyDataSetChanged();
              }else if (v == mGridApps) {
                  mAppsAdapter.setSelected(-1);
                  mAppsAdapter.notifyDataSetChanged();
              }else if (v == mGridSettings) {
                  mSettingsAdapter.setSelected(-1);
                  mSettingsAdapter.notifyDataSetChanged();
              }
            }

        }

    };

    /**
     * Keeps each adapter's highlight on the item the grid reports as selected as the user moves
     * through it.
     */
    private AdapterView.OnItemSelectedListener onSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (parent == mGridHome) {
                mHomeAdapter.setSelected(position);
                mHomeAdapter.notifyDataSetChanged();
            } else if (parent == mGridFavorites) {
                System.out.println("mGridFavorites onSelectedListener=" + position);
                mFavoritesAdapter.setSelected(position);
                mFavoritesAdapter.notifyDataSetChanged();
            } else if (parent == mGridMedia) {
                mMediaAdapter.setSelected(position);
                mMediaAdapter.notifyDataSetChanged();
            } else if (parent == mGridGame) {
                mGameAdapter.setSelected(position);
                mGameAdapter.notifyDataSetChanged();
            } else if (parent == mGridApps) {
                mAppsAdapter.setSelected(position);
                mAppsAdapter.notifyDataSetChanged();
            } else if (parent == mGridSettings) {
                mSettingsAdapter.setSelected(position);
                mSettingsAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before findView because every findViewById call needs the
        // inflated layout, and setWallPaper needs mMain from findView.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(R.layout.main);
        SystemProperties.set("sys.statusbar.forcehide", "true");
        findView();
        setWallPaper();
        // Loading apps, the database and listeners runs from the handler about 50 ms later, not
        // inside onCreate. Fields created in initData stay null until message 822 is handled.
        mHandler.sendEmptyMessageDelayed(822, 50);
    }

    /**
     * MyData holds a flag that picks the system wallpaper over the bundled drawable;
     * mWallPaperReceiver sets that flag to true when the system wallpaper changes.
     */
    private void setWallPaper() {
        mMyData = new MyData(this);
        if (mMyData.getWallpaper()) {
            mMain.setBackgroundDrawable(getWallpaper());
        } else {
            mMain.setBackgroundResource(R.drawable.wallpaper_noir);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener and receiver registrations made in initData.
        singleListener.unRegister();
        unregisterWallPaperReceiver();
    }

    /**
     * Looks up every view, builds the fixed home and settings adapters from resource arrays and
     * attaches all listeners; it needs no installed-app data, so it can run before initData.
     */
    private void findView() {
        Log.d(TAG, "findView()");

        mMainLlns = new ArrayList<LinearLayout>();
        mGroupBtns = new ArrayList<MyButton>();

        mTimeText = (TextView) findViewById(R.id.time);
        mDateText = (TextView) findViewById(R.id.date);
        mHome = (MyButton) findViewById(R.id.home);
        mSettings = (MyButton) findViewById(R.id.settings);
        mFavorites = (MyButton) findViewById(R.id.mediaplayer);
        mApps = (MyButton) findViewById(R.id.allapps);
        mMedia = (MyButton) findViewById(R.id.onlinemedia);
        mGames = (MyButton) findViewById(R.id.game);

        // Order here must match mMainLlns below, since both are indexed by the same page number.
        mGroupBtns.add(mHome);
        mGroupBtns.add(mFavorites);
        mGroupBtns.add(mMedia);
        mGroupBtns.add(mGames);
        mGroupBtns.add(mApps);
        mGroupBtns.add(mSettings);

        mMain = (RelativeLayout) findViewById(R.id.main_rll);
        mGridHome = (MyGridView) findViewById(R.id.home_gridview);
        // The home and settings grids use icon and description arrays. Their click handlers index
        // default_home_pkg, default_settings_pkg and default_settings_cls by the same position, so
        // those arrays must keep matching lengths and order.
        mHomeAdapter = new HomeAdapter(this, R.array.default_home_ico, R.array.default_home_des);
        mGridHome.setAdapter(mHomeAdapter);
        mGridSettings = (MyGridView) findViewById(R.id.settings_gridview);
        mSettingsAdapter = new HomeAdapter(this, R.array.default_settings_ico, R.array.default_settings_des);
        mGridSettings.setAdapter(mSettingsAdapter);
        // Starts with button 0 marked and mHome focused, matching the home page that the layout
        // shows first.
        setGroupBtnsSelect(0);

        mHome.requestFocus();

        mGridFavorites = (MyGridView) findViewById(R.id.myfavorites);
        mGridApps = (MyGridView) findViewById(R.id.apps);
        mAppsSeekBar = (MySeekBar) findViewById(R.id.apps_seekbar);
        mGridMedia = (MyGridView) findViewById(R.id.mymedia);
        mGridGame = (MyGridView) findViewById(R.id.games);
        mGroup = (GridView) findViewById(R.id.group);

        // The group grid lists the strings of main_cate_array; no click listener is set on it
        // here.
        ListAdapter mListAdapter = new ListAdapter(this, getResources().getStringArray(R.array.main_cate_array));
        mGroup.setAdapter(mListAdapter);


        mSdcardImg = (ImageView) findViewById(R.id.adcard_signal);
        mEthImg = (ImageView) findViewById(R.id.network_signal);
        mWifiImg = (ImageView) findViewById(R.id.wifi_signal);
        mBluetoothImg = (ImageView) findViewById(R.id.bluetooth_signal);


        mLln_Home = (LinearLayout) findViewById(R.id.lln_home);
        mLln_Settings = (LinearLayout) findViewById(R.id.lln_settings);
        mLln_Favorites = (LinearLayout) findViewById(R.id.lln_favorites);
        mLln_Apps = (LinearLayout) findViewById(R.id.lln_apps);
        mLln_Media = (LinearLayout) findViewById(R.id.lln_media);
        mLln_Game = (LinearLayout) findViewById(R.id.lln_games);

        mAppsBottom = (LinearLayout) findViewById(R.id.lln_apps_bottom);
        mGamesBottom = (LinearLayout) findViewById(R.id.lln_games_bottom);
        mMediaBottom = (LinearLayout) findViewById(R.id.lln_media_bottom);
        mFavoritesBottom = (LinearLayout) findViewById(R.id.lln_favorites_bottom);

        mMainLlns.add(mLln_Home);
        mMainLlns.add(mLln_Favorites);
        mMainLlns.add(mLln_Media);
        mMainLlns.add(mLln_Game);
        mMainLlns.add(mLln_Apps);
        mMainLlns.add(mLln_Settings);

        mSettings.setOnClickListener(onClickListener);
        mHome.setOnClickListener(onClickListener);
        mFavorites.setOnClickListener(onClickListener);
        mApps.setOnClickListener(onClickListener);
        mMedia.setOnClickListener(onClickListener);
        mGames.setOnClickListener(onClickListener);


        // Clicks are handled on all six grids, but long presses only on the apps grid and the
        // three category grids; home and settings items cannot be added or removed.
        mGridHome.setOnItemClickListener(mItemClick);
        mGridSettings.setOnItemClickListener(mItemClick);
        mGridApps.setOnItemClickListener(mItemClick);
        mGridFavorites.setOnItemClickListener(mItemClick);
        mGridMedia.setOnItemClickListener(mItemClick);
        mGridGame.setOnItemClickListener(mItemClick);

        mGridApps.setOnItemLongClickListener(mItemLongClick);
        mGridFavorites.setOnItemLongClickListener(mItemLongClick);
        mGridGame.setOnItemLongClickListener(mItemLongClick);
        mGridMedia.setOnItemLongClickListener(mItemLongClick);


        mGridHome.setOnItemSelectedListener(onSelectedListener);
        mGridSettings.setOnItemSelectedListener(onSelectedListener);
        mGridApps.setOnItemSelectedListener(onSelectedListener);
        mGridFavorites.setOnItemSelectedListener(onSelectedListener);
        mGridMedia.setOnItemSelectedListener(onSelectedListener);
        mGridGame.setOnItemSelectedListener(onSelectedListener);

        mGridHome.setOnFocusChangeListener(onFocusListener);
        mGridSettings.setOnFocusChangeListener(onFocusListener);
        mGridApps.setOnFocusChangeListener(onFocusListener);
        mGridFavorites.setOnFocusChangeListener(onFocusListener);
        mGridMedia.setOnFocusChangeListener(onFocusListener);
        mGridGame.setOnFocusChangeListener(onFocusListener);

        // The apps grid is left out here because setScrollStateChanged gives it its own scroll
        // listener that also drives the seek bar.
        mGridFavorites.setOnScrollListener(onScrollListener);
        mGridMedia.setOnScrollListener(onScrollListener);
        mGridGame.setOnScrollListener(onScrollListener);
    }

    /**
     * Runs once from handler message 822. The order matters: installed apps come first because
     * both seeding helpers match against mlistAppInfo, and the database must exist before any
     * refreshCate call.
     */
    private void initData() {
        Log.d(TAG, "initData()");

        mlistAppInfo = Util.getAllAppInfo(this);

        mDataBase = new Database(this);

        mBootReceiver = new BootReceiver();
        // Hands the handler to BootReceiver through a static setter, so messages from it arrive at
        // this activity's handler.
        BootReceiver.setMainHandler(mHandler);

        registerWallPaperReceiver();

        // Seeds favorites, media and games from their default arrays; each is seeded only while
        // that category is empty in the database.
        addDef2DataBase(getResources().getStringArray(R.array.default_favorites_pkg), 0);
        addDef2DataBase(getResources().getStringArray(R.array.default_media_pkg), 1);
        addDef2DataBase(getResources().getStringArray(R.array.default_game_pkg), 2);

        // The private preference "pres" holds a "task" flag, so the default_add_pkg entries are
        // added to the media category only on the first run; commit writes the flag before going
        // on.
        SharedPreferences userInfo = getSharedPreferences("pres", MODE_PRIVATE);
        boolean task = userInfo.getBoolean("task", false);
        if (!task) {
            addDef3DataBase(getResources().getStringArray(R.array.default_add_pkg), 1);
            userInfo.edit().putBoolean("task", true).commit();
        }

        // From here on the slide animations move by the real display width instead of 0.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();



        // Each category adapter is built on its empty list, and refreshCate then fills that same
        // list from the database and notifies the adapter.
        mFavoritesLists = new ArrayList<AppInfo>();
        mFavoritesAdapter = new HomeAdapter(this, mFavoritesLists,2);
        mGridFavorites.setAdapter(mFavoritesAdapter);
        refreshCate(0);

        mMediaLists = new ArrayList<AppInfo>();
        mMediaAdapter = new HomeAdapter(this, mMediaLists,2);
        mGridMedia.setAdapter(mMediaAdapter);
        refreshCate(1);

        mGameLists = new ArrayList<AppInfo>();
        mGameAdapter = new HomeAdapter(this, mGameLists,2);
        mGridGame.setAdapter(mGameAdapter);
        refreshCate(2);

        mAppsList = new ArrayList<AppInfo>();
        // mAppsList gets a copy of the installed apps, but the grid adapter is built on
        // mlistAppInfo itself, so positions in the apps grid index mlistAppInfo.
        addList(false, mlistAppInfo, mAppsList);
        mAppsAdapter = new HomeAdapter(this, mlistAppInfo,1);
        mGridApps.setAdapter(mAppsAdapter);

        // Must run after mAppsAdapter is set, because it reads the apps grid's item count to size
        // the seek bar.
        setScrollStateChanged();
        // SingleListener receives the status icons, clock views and handler; onDestroy calls
        // unRegister on this instance.
        singleListener = new SingleListener(this);
        singleListener.storageListener(mOnStorageListener);
        singleListener.systemInfoListener(mWifiImg,mEthImg, null, mSdcardImg, mBluetoothImg);
        singleListener.timeListener(mTimeText, mDateText);
        singleListener.appChangeListener(mHandler);
        singleListener.appListener(mHandler);

        // Clears any highlight on the category and apps grids so that none shows until a grid
        // gains focus.
        mFavoritesAdapter.setSelected(-1);
        mFavoritesAdapter.notifyDataSetChanged();

        mMediaAdapter.setSelected(-1);
        mMediaAdapter.notifyDataSetChanged();
        mGameAdapter.setSelected(-1);
        mGameAdapter.notifyDataSetChanged();
        mAppsAdapter.setSelected(-1);
        mGameAdapter.notifyDataSetChanged();


    }

    private void setScrollStateChanged() {
        // Counts rows at 4 items per row with integer division; for example 18 apps gives a
        // maximum of 4.
        int total = mGridApps.getCount() / 4;
        mAppsSeekBar.setMax(total);
        // Setting total minus 1 first means the next call always changes the value, so the bar
        // starts full.
        mAppsSeekBar.setProgress(total- 1);
        mAppsSeekBar.setProgress(total);
        mGridApps.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

                // The seek bar update is posted to the handler, so it runs after this scroll
                // callback returns, using the values captured as finals.
                mHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        // The bar counts down as the list scrolls. With 40 items, first 8 and 12
                        // visible, totalRow is 10 and progress is 10 minus 20/4, which is 5; at
                        // the top it is 10 and at the end 0.
                        int totalRow=totalItemCount/4;
                        int progress=totalRow-(firstVisibleItem+visibleItemCount)/4;

                        mAppsSeekBar.setMax(totalRow);
                        if(firstVisibleItem==0){
                            mAppsSeekBar.setProgress(totalRow);
                        }else{
                            mAppsSeekBar.setProgress(progress);
                        }
                    }

                });

                // Unlike the category grids, the apps bottom layout turns INVISIBLE rather than
                // GONE, so it keeps its space in the layout.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    mAppsBottom.setVisibility(View.INVISIBLE);
                } else {
                    mAppsBottom.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("event===" + event);
        // Returning true consumes BACK, so the default handling never finishes this activity;
        // every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult=======================" + resultCode);
        // Result code 1002 only logs the "wall" extra; nothing on screen changes here, and the
        // wallpaper itself is handled by mWallPaperReceiver.
        if (resultCode == 1002) {
            int result_value = data.getIntExtra("wall", -1);
            System.out.println("result_value=" + result_value);
            if (result_value != -1) {
                System.out.println("result_value2=" + result_value);
            }
        }

    }

    /**
     * Each button passes the same index to setGroupBtnsSelect and showLayout, so the button
     * highlight and the visible page stay in step.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClickListener()");
            if (v == mHome) {
                AddTypeApp = false;
                setGroupBtnsSelect(0);
                showLayout(0, 0);
            } else if (v == mFavorites) {
                AddTypeApp = false;
                setGroupBtnsSelect(1);
                showLayout(1, 1);
            } else if (v == mMedia) {
                AddTypeApp = false;
                setGroupBtnsSelect(2);
                showLayout(2, 2);
            } else if (v == mGames) {
                AddTypeApp = false;
                setGroupBtnsSelect(3);
                showLayout(3, 3);
            } else if (v == mApps) {
                // Only the apps button keeps AddTypeApp as it is, so add mode started from a
                // category survives moving to the apps page; every other button cancels it.
                setGroupBtnsSelect(4);
                showLayout(4, 4);
            } else if (v == mSettings) {
                AddTypeApp = false;
                setGroupBtnsSelect(5);
                showLayout(5, 5);
            }
        }

    };

   /**
    * Add mode flag: while true, a click in the apps grid adds that app to category catePos instead
    * of launching it. showAppsLayout sets it, and going home or to a page other than apps clears
    * it.
    */
   private boolean AddTypeApp = false;
    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            System.out.println("onItemClick======================");
            if (parent == mGridHome) {

                // The clicked position indexes default_home_pkg, which must line up with the icons
                // shown by mHomeAdapter.
                startApk(getResources().getStringArray(R.array.default_home_pkg)[position]);
            } else if (parent == mGridSettings) {
                String packageName = getResources().getStringArray(R.array.default_settings_pkg)[position];
                // The entry whose package string is "Wallpaper" opens the in-app WallpaperChooser
                // with request code 1000 instead of launching a component.
                if (packageName.equals("Wallpaper")) {

                    Intent intent = new Intent();
                    intent.setClass(PrestigioActivity.this, WallpaperChooser.class);
                    startActivityForResult(intent, 1000);
                } else {
                    // Position 2 of the settings grid is launched with an extra int "Tab" set to
                    // 1; every other entry uses package plus class alone.
                    if (position == 2) {
                        startMboxApk(packageName, getResources().getStringArray(R.array.default_settings_cls)[position], 1);
                    } else {
                        startApk(packageName, getResources().getStringArray(R.array.default_settings_cls)[position]);
                    }
                }

            } else if (parent == mGridApps) {

                // In add mode the app at this position goes into category catePos, the handler
                // reloads that category, and the screen jumps to that category page with its grid
                // focused.
                if (AddTypeApp) {
                    insert2cate(catePos, position);
                    HandlerMessage.changeCate(mHandler);
                    AddTypeApp = false;
                    switch (catePos) {
                    case 0:
                        mFavorites.requestFocus();
                        setGroupBtnsSelect(1);
                        showLayout(1, 1);
                        Util.getFocus(mGridFavorites);
                        break;
                    case 1:
                        mMedia.requestFocus();
                        setGroupBtnsSelect(2);
                        showLayout(2, 2);
                        Util.getFocus(mGridMedia);
                        break;
                    case 2:
                        mGames.requestFocus();
                        setGroupBtnsSelect(3);
                        showLayout(3, 3);
                        Util.getFocus(mGridGame);
                        break;
                    default:
                        break;
                    }

                } else {
                    // The position indexes mlistAppInfo because that list backs mAppsAdapter.
                    startActivity(mlistAppInfo.get(position).getIntent());
                }

            } else if (parent == mGridFavorites) {
                // The last position never launches an app: it records category 0 and opens the
                // apps page in add mode. Any earlier position indexes mFavoritesLists directly.
                if(position+1==mFavoritesAdapter.getCount()){
                    catePos=0;
                    showAppsLayout();
                }else{
                    startApk(mFavoritesLists.get(position).getPkgName());
                }

            } else if (parent == mGridMedia) {
                if(position+1==mMediaAdapter.getCount()){
                    catePos=1;
                    showAppsLayout();
                }else{
                    startApk(mMediaLists.get(position).getPkgName());
                }
            } else if (parent == mGridGame) {
                if(position+1==mGameAdapter.getCount()){
                    catePos=2;
                    showAppsLayout();
                }else{
                    startApk(mGameLists.get(position).getPkgName());
                }
            }
        }
    };

    /**
     * Returns true when the long press is consumed. Apps grid items open AddDialog; category items
     * other than the last open MoveDialog; the last category cell and any other grid return false.
     */
    private AdapterView.OnItemLongClickListener mItemLongClick = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> v, View view, int position, long id) {
            boolean result=true;

            if(v==mGridApps){
                addGrvPos=position;
                showAddDialog();
            }else if (v == mGridFavorites) {
                // The last cell of a category grid is the one used to enter add mode, so it offers
                // no remove dialog.
                if (position + 1 == mFavoritesAdapter.getCount()) {
                    result=false;
                }else{
                    catePos=0;
                    removeGrvPos=position;
                    showRemoveDialog();
                }
            }else if (v == mGridMedia) {
                if (position + 1 == mMediaAdapter.getCount()) {
                    result=false;
                }else{
                    catePos=1;
                    removeGrvPos=position;
                    showRemoveDialog();
                }
            }else if (v == mGridGame) {
                // Same rule as the two branches above with the test reversed: any position but the
                // last opens the remove dialog.
                if (position + 1 != mGameAdapter.getCount()) {
                    catePos=2;
                    removeGrvPos=position;
                    showRemoveDialog();
                }else{
                    result=false;
                }
            }else{
                result=false;
            }
            return result;
        }
    };

    /**
     * Focuses the apps button and page, then enters add mode so the next app clicked goes into
     * category catePos.
     */
    private void showAppsLayout() {
        mApps.requestFocus();
        setGroupBtnsSelect(4);
        showLayout(4, 4);
        AddTypeApp = true;
        Util.getFocus(mGridApps);
    }

    /**
     * Marks exactly one button selected when pos is 0 to 5; any other value leaves all six
     * unselected.
     */
    private void setGroupBtnsSelect(int pos) {
        int size = mGroupBtns.size();
        for (int i = 0; i < size; i++) {
            if (i == pos) {
                mGroupBtns.get(i).setSelected(true);
            } else {
                mGroupBtns.get(i).setSelected(false);
            }
        }
    }

    /**
     * centerPos decides the slide direction and pos picks the page; every caller passes the same
     * value for both.
     */
    private void showLayout(int centerPos, int pos) {
        centerPosition=centerPos;
        // Moving to a higher index slides the old page out left and the new one in from the right;
        // for example 1 to 4 gives isLeft false. Moving to a lower or equal index gives isLeft
        // true.
        if(lastCenterPosition<centerPosition) {
            showMainLlnLayout(pos, false);
        }else{
            showMainLlnLayout(pos, true);
        }
        lastCenterPosition= centerPosition;
    }


    /**
     * Only pages whose visibility actually changes are animated, so showing the page already on
     * screen does nothing.
     */
    private void showMainLlnLayout(int position, boolean isLeft) {
        Log.d(TAG, "showMainLlnLayout " + position);
        int sizes = mMainLlns.size();
        for (int i = 0; i < sizes; i++) {
            LinearLayout view = mMainLlns.get(i);
            // The target page animates only if it was INVISIBLE, which avoids replaying the entry
            // animation on a page that is already shown.
            if (i == position) {
                if (view.getVisibility() == View.INVISIBLE) {
                    view.setVisibility(View.VISIBLE);
                    scaleAnimation(view);
                    InAnimation(view, isLeft);
                }
            } else {
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.INVISIBLE);
                    scaleAnimation(view);
                    OutAnimation(view, isLeft);
                }
            }
        }
    }

    /**
     * Slides the page out by a full screen width in 300 ms. screenWidth stays 0 until initData
     * runs, so earlier transitions do not slide.
     */
    private void OutAnimation(View v, boolean isLeft) {
        Animation mAnimation;
        if (isLeft) {
            mAnimation = new TranslateAnimation(0, screenWidth, 0, 0);
        } else {
            mAnimation = new TranslateAnimation(0, -screenWidth, 0, 0);
        }
        mAnimation.setDuration(300);
        v.setAnimation(mAnimation);
    }

    /**
     * The mirror of OutAnimation: with isLeft the page enters from one screen width to the left,
     * otherwise from the right, in 300 ms.
     */
    private void InAnimation(View v, boolean isLeft) {
        Animation mAnimation;
        if (isLeft) {
            mAnimation = new TranslateAnimation(-screenWidth, 0, 0, 0);
        } else {
            mAnimation = new TranslateAnimation(screenWidth, 0, 0, 0);
        }
        mAnimation.setDuration(300);
        v.setAnimation(mAnimation);
    }

    /**
     * Scales the page from 70 percent to 110 percent around its center over 300 ms and starts it
     * at once.
     */
    private void scaleAnimation(View view) {
        Animation animation = new ScaleAnimation(0.7f,1.1f,0.7f,1.1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(300);
        view.setAnimation(animation);
        view.startAnimation(animation);

    }

    /**
     * Launches the package's default launcher activity in a new task. Any failure, including a
     * null intent for a package with no launcher entry, is caught and logged.
     */
    private void startApk(String packageName) {
        Intent intent = null;
        try {
            intent = getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Log.i(TAG, "start Apk error= " + e.getMessage());
            // When the failed name contains this fixed substring, a fixed alternative package is
            // tried through the same method.
            if (packageName.contains("skype")) {
                startApk("com.skype.rover");
            }
        }
    }

    /**
     * Starts an explicit component with ACTION_MAIN in a new task; a missing package or class
     * throws inside the try and is only printed.
     */
    private void startApk(String packageName, String className) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the two-argument startApk, with an extra int "Tab" for the started component to
     * read.
     */
    private void startMboxApk(String packageName, String className, int tab) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            intent.putExtra("Tab", tab);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads one category from the database into the list its adapter already holds and redraws
     * it; categories other than 0, 1 or 2 only run the query.
     */
    private void refreshCate(int category) {
        Log.d(TAG, "refreshCate(  )" + category);
        List<AppInfo> list = mDataBase.GetDatabase(category);
        if (category == 0) {
            // Titles are looked up again from the package manager, so the label shown follows the
            // installed app rather than the stored one.
            addList(true, list,mFavoritesLists);
            mFavoritesAdapter.setData(mFavoritesLists);
            mFavoritesAdapter.notifyDataSetChanged();
        } else if (category == 1) {
            addList(true, list,mMediaLists);
            mMediaAdapter.setData(mMediaLists);
            mMediaAdapter.notifyDataSetChanged();
        } else if (category == 2) {
            addList(true, list,mGameLists);
            mGameAdapter.setData(mGameLists);
            mGameAdapter.notifyDataSetChanged();
        }
    }

  /**
   * 方法解释:从源数据源复制数据过去加add target中
   * @param resolveTitle  新数据源是否要读取APP 的名字，
   * @param source
   * @param target
   */
    private void addList(boolean resolveTitle,List<AppInfo> source,List<AppInfo> target) {
        Log.d(TAG, "addList()");
        // source must not be null. target is cleared first, so the call replaces its content
        // instead of appending, and each entry is a new AppInfo.
        int size = source.size();
        if(target!=null){
            target.clear();
        }
        for (int i = 0; i < size; i++) {
            AppInfo info = new AppInfo();
            // With resolveTitle, icon and package name are copied and the label comes from
            // getTitle, which gives an empty string for a package that is not installed. Without
            // it, only icon and label are copied.
            if(resolveTitle){
                info.setAppIcon(source.get(i).getAppIcon());
                info.setPkgName(source.get(i).getPkgName());
                info.setAppLabel(getTitle(source.get(i).getPkgName()));
            }else{
                info.setAppIcon(source.get(i).getAppIcon());
                info.setAppLabel(source.get(i).getAppLabel());
            }

            target.add(info);
        }
    }

    /**
     * Reloads installed apps and gives the new list to the apps adapter, so positions used by the
     * click handlers and insert2cate match what the grid shows.
     */
    private void refreshAllApp() {
        mlistAppInfo = Util.getAllAppInfo(this);
        addList(false, mlistAppInfo,mAppsList);
        mAppsAdapter.setData(mlistAppInfo);
        mAppsAdapter.notifyDataSetChanged();
    }
    /**
     * A package can be stored in any category, so all three are reloaded after the delete; for
     * example a package in favorites and games disappears from both pages.
     */
    private void refreshCate(String pkgName) {
        System.out.println("@@@@@@=refreshCate" + pkgName);
        // Nothing is deleted or redrawn when the package has no row, so unrelated package events
        // leave the categories untouched.
        if (mDataBase.isApkExists(pkgName)) {
            mDataBase.DeleteItem(pkgName);
            refreshCate(0);
            refreshCate(1);
            refreshCate(2);
        }
    }



    /**
     * Fills category screen with the default packages that are installed, in array order, but only
     * when that category has no rows; a category the user has fully emptied is seeded again on the
     * next start.
     */
    private void addDef2DataBase(String[] defpackageName, int screen) {

        List<AppInfo> list = mDataBase.GetDatabase(screen);

        if (list.size() == 0) {
            for (int i = 0; i < defpackageName.length; i++) {

                // Takes the first installed app whose package name matches and stops there;
                // default names with no installed app are skipped.
                for (int j = 0; j < mlistAppInfo.size(); j++) {

                    if (defpackageName[i].equals(mlistAppInfo.get(j).getPkgName())) {

                        AppInfo appInfo = new AppInfo();
                        appInfo.setScreen(screen);
                        appInfo.setAppLabel(mlistAppInfo.get(j).getAppLabel());
                        appInfo.setIntent(null);
                        appInfo.setCellX(0);
                        appInfo.setCellY(0);
                        appInfo.setAppIcon(mlistAppInfo.get(j).getAppIcon());
                        appInfo.setPkgName(defpackageName[i]);
                        mDataBase.InsertDatabase(appInfo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds every installed default package to category screen without checking for rows already
     * there; the "task" preference in initData is what limits it to one run.
     */
    private void addDef3DataBase(String[] defpackageName, int screen) {

        for (int i = 0; i < defpackageName.length; i++) {

            for (int j = 0; j < mlistAppInfo.size(); j++) {

                if (defpackageName[i].equals(mlistAppInfo.get(j).getPkgName())) {

                    AppInfo appInfo = new AppInfo();
                    appInfo.setScreen(screen);
                    appInfo.setAppLabel(mlistAppInfo.get(j).getAppLabel());
                    appInfo.setIntent(null);
                    appInfo.setCellX(0);
                    appInfo.setCellY(0);
                    appInfo.setAppIcon(mlistAppInfo.get(j).getAppIcon());
                    appInfo.setPkgName(defpackageName[i]);
                    mDataBase.InsertDatabase(appInfo);
                    break;
                }
            }
        }
    }

    /**
     * position indexes mlistAppInfo, so it must be a position in the apps grid as currently shown.
     */
    private  void insert2cate(int category, int position) {
        List<AppInfo> list = mDataBase.GetDatabase(category);
        String title = mlistAppInfo.get(position).getAppLabel();
        String packageName = mlistAppInfo.get(position).getPkgName();
        // A package already in the category shows a toast and returns without inserting; callers
        // still post the refresh and switch pages afterwards.
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getPkgName().equals(packageName)) {
                Util.showToast(this, getString(R.string.apk_have_add));
                return;
            }
        }
        AppInfo info = new AppInfo();
        info.setScreen(category);
        info.setAppLabel(title);
        info.setIntent(null);
        info.setCellX(0);
        info.setCellY(0);
        info.setAppIcon(mlistAppInfo.get(position).getAppIcon());
        info.setPkgName(packageName);
        mDataBase.InsertDatabase(info);

    }
    /**
     * Runs when the user confirms removal. It reads the package at removeGrvPos from the list of
     * category catePos, deletes the row for that category and package, and reloads only that
     * category.
     */
    private CommonInc.OnMoveDialogClickListener mOnMoveDialogClickListener = new CommonInc.OnMoveDialogClickListener() {

        @Override
        public void onButtonClick() {
            if (catePos == 0) {
                String pName = mFavoritesLists.get(removeGrvPos).getPkgName();
                mDataBase.DeleteItem(Integer.toString(0), pName);
                refreshCate(0);
            } else if (catePos == 1) {
                String pName = mMediaLists.get(removeGrvPos).getPkgName();
                mDataBase.DeleteItem(Integer.toString(1), pName);
                refreshCate(1);
            } else if (catePos == 2) {
                String pName = mGameLists.get(removeGrvPos).getPkgName();
                mDataBase.DeleteItem(Integer.toString(2), pName);
                refreshCate(2);
            }
        }
    };
    /**
     * Each long press builds a new AddDialog; the category picked there reaches mOnAddListener
     * along with the addGrvPos recorded earlier.
     */
    private void showAddDialog() {
        AddDialog mAddDialog = new AddDialog(PrestigioActivity.this);
        mAddDialog.setOnAddListener(mOnAddListener);
        mAddDialog.showAddDialog();
    }
    /**
     * The dialog only reports a confirm; which item to remove comes from catePos and removeGrvPos
     * set by the long press.
     */
    private void showRemoveDialog() {
        MoveDialog mRemoveDialog = new MoveDialog(this);
        mRemoveDialog.setOnMoveDialogClickListener(mOnMoveDialogClickListener);
        mRemoveDialog.showMoveDialog();
    }
    private CommonInc.OnAddListener mOnAddListener = new CommonInc.OnAddListener() {

        @Override
        public void addAction(int addPosition) {
            // addPosition is the chosen category, and addGrvPos is the app position recorded by the
            // long press. catePos is updated so message 6 refreshes that category.
            insert2cate(addPosition, addGrvPos);
            catePos=addPosition;
            HandlerMessage.changeCate(mHandler);
        }
    };

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private void registerWallPaperReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(mWallPaperReceiver, filter);
    }

    private void unregisterWallPaperReceiver() {
        unregisterReceiver(mWallPaperReceiver);
    }
    private BroadcastReceiver mWallPaperReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When the system wallpaper changes, the screen shows it at once and the flag is saved
            // so the next setWallPaper picks the system wallpaper.
            if (intent.getAction().equals(Intent.ACTION_WALLPAPER_CHANGED)) {
                mMain.setBackgroundDrawable(getWallpaper());
                mMyData.saveWallpaper(true);
            }
        }
    };

    /**
     * Returns the app label from the package manager, or an empty string when the package is not
     * installed.
     */
    private String getTitle(String packageName) {
        String name = "";
        PackageManager pm = this.getPackageManager();

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            // loadLabel returns a CharSequence, which is cast to String here.
            name = (String) appInfo.loadLabel(pm);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    // storage mount and removal events are received but not acted on
    private CommonInc.OnStorageListener mOnStorageListener = new CommonInc.OnStorageListener() {

        @Override
        public void onRemoveAction(String os) {
            if (os.startsWith("/mnt/sdcard")) {
            } else if (os.startsWith("/storage/sdcard")) {
            }
        }

        @Override
        public void onCheckAction(String os) {
            if (os.startsWith("/mnt/sdcard")) {
            } else if (os.startsWith("/storage/sdcard")) {
            }
        }
    };
}
