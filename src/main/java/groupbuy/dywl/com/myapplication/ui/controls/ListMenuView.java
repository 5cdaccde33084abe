/*
 * Builds a settings-style menu as a ListView whose rows are MenuBean entries kept in one list and
 * drawn by the inner MenuAdapter. A standard entry is inflated from the layout resource held in
 * its type. It is filled by the bind scheme registered for that type, or else by the default
 * scheme, which looks up child views by id name. Gaps, cut lines and custom views are shown as the
 * View they carry. The addMenu variants append entries, some inserting a cut line first, and
 * callers call notifyDataSetChanged after changing entries so rows are rebound.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.common.utils.Logger;

import java.util.ArrayList;

public class ListMenuView extends ListView {
    /**
     * Negative types mark rows that carry their own View; performItemClick ignores them because it
     * only dispatches positive types.
     */
    public static final int MENU_TYPE_GAP = -1;  // gap间隙
    public static final int MENU_TYPE_CUTLINE = -2; // 分割线

    private MenuAdapter adapter;
    private ArrayList<MenuBean> data;
    /**
     * Bind schemes keyed by entry type, which is the layout resource id; a type with no entry here
     * falls back to defaultMenuSet.
     */
    private SparseArray<MenuBindScheme> menuSet = new SparseArray<>();

    /**
     * When true, the standard addMenu overloads insert a cut line between consecutive menu
     * entries.
     */
    private boolean isShowCutLine = true;
    /**
     * Template that produces a new divider View per call; setting it to null turns automatic cut
     * lines off because addCutGap(CutLine) then returns early.
     */
    private CutLine cutLine;

    /**
     * Each child is looked up by resource id name, so a layout lacking a view named "menu",
     * "menuImg", "menuHint" or "rightImg" just skips that part; images are set only for positive
     * resource values, so the -1 defaults leave them untouched.
     */
    private MenuBindScheme defaultMenuSet = new MenuBindScheme() {
        @Override
        public void setMenu(View convertView, MenuBean menuBean) {
            TextView menu = (TextView) getViewByIdName(convertView, "menu");
            if (menu != null && menuBean.menu != null) {
                menu.setText(menuBean.menu);
            }
            if (menuBean.menuImg > 0) {
                ImageView menuImg = (ImageView) getViewByIdName(convertView, "menuImg");
                if (menuImg != null)
                    menuImg.setImageResource(menuBean.menuImg);
            }
            TextView menuHint = (TextView) getViewByIdName(convertView, "menuHint");
            if (menuHint != null && menuBean.hint != null) {
                menuHint.setText(menuBean.hint);
            }
            if (menuBean.isRightImgShow && menuBean.rightImg > 0) {
                ImageView rightImg = (ImageView) getViewByIdName(convertView, "rightImg");
                if (rightImg != null)
                    rightImg.setImageResource(menuBean.rightImg);
            }
        }
    };

    public ListMenuView(Context context) {
        this(context, null);
    }

    public ListMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSelector(android.R.color.transparent);
        // Installs a default divider template with no side insets, so automatic cut lines work
        // before any setCutLine call.
        setCutLine(0f,0f,-1,0xffdddddd);
        data = new ArrayList<>();
        adapter = new MenuAdapter();
        setAdapter(adapter);
    }

    public void setDefaultMenuBindScheme(MenuBindScheme ms) {
        defaultMenuSet = ms;
    }

    public MenuBindScheme getDefaultMenuBindScheme() {
        return defaultMenuSet;
    }


    /**
     * 添加标准的菜单项
     *
     * @param type
     * @param id
     * @param menu
     * @param hint
     * @param rightImg
     */
    public void addMenu(int type, int id, int menuImg, String menu, String hint, int rightImg) {
        // A cut line is inserted only when the previous entry is neither a gap nor a cut line, so
        // two menus in a row get one divider and none follows a gap.
        if (isShowCutLine && data.size() > 0 && data.get(data.size() - 1).type != MENU_TYPE_GAP && data.get(data.size() - 1).type != MENU_TYPE_CUTLINE)
            addCutGap();
        MenuBean bean = new MenuBean();
        bean.isView = false;
        bean.type = type;
        // setId keeps only the first positive id, so passing zero or a negative id leaves the
        // entry at -1.
        bean.setId(id);
        bean.menuImg = menuImg;
        bean.hint = hint;
        bean.menu = menu;
        bean.rightImg = rightImg;
        data.add(bean);
    }

    public void addMenu(int type, int id, String menu, String hint, int rightImg) {
        // Passes -1 as the icon so the default scheme leaves the left image alone.
        addMenu(type, id, -1, menu, hint, rightImg);
    }

    /**
     * 添加自定义view项
     *
     * @param type
     * @param id
     * @param v
     */

    public void addMenu(int type, int id, View v) {
        // Unlike the other overloads, no cut line is inserted before a custom view, and the id is
        // written directly, bypassing setId's positive-only rule.
        MenuBean bean = new MenuBean();
        bean.isView = true;
        bean.type = type;
        bean.id = id;
        bean.view = v;
        data.add(bean);
    }

    /**
     * 添加自定义view项
     *
     * @param bean
     */
    public void addMenu(MenuBean bean) {
        // Only a preceding gap suppresses the divider here; unlike the six-argument overload, a
        // preceding cut line does not.
        if(isShowCutLine&&data.size()>0&&data.get(data.size()-1).type != MENU_TYPE_GAP)
            addCutGap();
        data.add(bean);
    }

    /**
     * 添加自定义view项
     *
     * @param bean
     */
    public void addMenu(MenuBean bean, MenuBindScheme mbs) {
        data.add(bean);
        // The scheme is registered only for a non-negative type that has none yet, so the first
        // scheme given here for a type wins; addMenuBindScheme replaces instead.
        if (bean.type >= 0 && menuSet.indexOfKey(bean.type) < 0)
            menuSet.append(bean.type, mbs);
    }

    /**
     * 修改提示
     *
     * @param id
     * @param hint
     */
    public void setHint(int id, CharSequence hint) {
        // Only the first entry with this id is changed, and the refresh below runs even when no id
        // matched.
        for (MenuBean bean : data) {
            if (bean.getId() == id) {
                bean.hint = hint;
                break;
            }
        }
        // The refresh clears every cached row, so all standard rows are inflated and bound again,
        // picking up the new hint.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first match or null; entries without an id all report -1, so asking for -1
     * returns the first such entry, often a gap or cut line.
     */
    public MenuBean getMenuById(int id) {
        for (MenuBean bean : data) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    public int getMenuId(int groupPosition) {
        // Positions count gaps and cut lines too; an out-of-range position throws from
        // ArrayList.get.
        return data.get(groupPosition).getId();
    }
    /**
     * 添加间隙
     *
     * @param height
     */
    public void addGap(float height) {
        MenuBean bean = new MenuBean();
        bean.isView = true;
        bean.type = MENU_TYPE_GAP;
        bean.view = new View(getContext());
        // The height is given in dp and converted to pixels; the blank View is shown as-is and,
        // with a negative type, never reaches the click listener.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(height));
        bean.view.setLayoutParams(param);
        data.add(bean);
    }

    /**
     * 添加分割线
     *
     */
    public void addCutGap(){
        addCutGap(cutLine);
    }

    /**
     * 添加分割线
     *
     */
    public void addCutGap(final CutLine cutLine) {
        if(cutLine==null)return;
        MenuBean bean = new MenuBean();
        bean.isView = true;
        bean.type = MENU_TYPE_CUTLINE;
        // A new View is requested each time because one View instance can have only one parent
        // row.
        bean.view = cutLine.getCutLine();
        data.add(bean);
    }

    /**
     * 添加分割线
     *
     * @param foreBg 分割线前背景色
     * @param bg    分割线颜色
     */
    public void addCutGap(final float paddingLeft,final float paddingRight,final int foreBg,final int bg) {
        // Paints the whole strip in foreBg, then the inset middle in bg, so the insets show
        // foreBg; at density 2 with paddingLeft 16 the bg part starts 32 px from the left.
        View v = new View(getContext()){
            @Override
            protected void onDraw(Canvas canvas) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(foreBg);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setColor(bg);
                canvas.drawRect(dip2px(paddingLeft), 0, getWidth()-dip2px(paddingRight), getHeight(), paint);
            }
        };
        // At density 2, dip2px(0.5f) is (int)(1.0 + 0.5) = 1 px; at density 3 it is 2 px.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(0.5f));
        v.setLayoutParams(param);
        MenuBean bean = new MenuBean();
        bean.isView = true;
        bean.type = MENU_TYPE_CUTLINE;
        bean.view = v;
        data.add(bean);
    }

    public void addMenuBindScheme(int type, MenuBindScheme bindScheme) {
        // SparseArray.append replaces an existing value for the same key, so this overrides a
        // scheme registered earlier for this type.
        menuSet.append(type, bindScheme);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; edits show only after notifyDataSetChanged.
     */
    public ArrayList<MenuBean> getMenuBeans() {
        return data;
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public MenuBean getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so the id passed to the click listener equals the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuBean menuBean = getItem(position);
            // A standard row is inflated and bound once and then cached in the bean's view; the
            // list's convertView is ignored, so each entry keeps its own View and rows are never
            // rebound to other entries.
            if (!menuBean.isView && !menuBean.hasView) {
                // The entry's type is the layout resource id; inflating with a null parent means
                // the layout root's own width and height attributes are not applied.
                convertView = LayoutInflater.from(getContext()).inflate(menuBean.type, null);
                if (menuSet.indexOfKey(menuBean.type) < 0)
                    defaultMenuSet.setMenu(convertView, menuBean);
                else
                    menuSet.get(menuBean.type).setMenu(convertView, menuBean);
                menuBean.hasView = true;
                menuBean.view = convertView;
            } else {
                convertView = menuBean.view;
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Clearing hasView forces every standard row to be inflated and rebound on its next
            // getView, which is how changed bean fields reach the screen.
            for (MenuBean bean : data) {
                bean.hasView = false;
            }
            super.notifyDataSetChanged();
        }
    }

    public void setCutLine(final CutLine cutLine){
        this.cutLine=cutLine;
    }
    /**
     * Stores a factory rather than a View so each automatic cut line gets its own instance with
     * the same insets and colors.
     */
    public void setCutLine(final float paddingLeft,final float paddingRight,final int foreBg,final int bg){
        cutLine=new CutLine() {
            @Override
            public View getCutLine() {
                View v = new View(getContext()){
                    @Override
                    protected void onDraw(Canvas canvas) {
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setColor(foreBg);
                        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                        paint.setColor(bg);
                        canvas.drawRect(dip2px(paddingLeft), 0, getWidth()-dip2px(paddingRight), getHeight(), paint);
                    }
                };
                LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(0.5f));
                v.setLayoutParams(param);
                return v;
            }
        };
    }
    public View getViewByIdName(View root, String name) {
        // The id is resolved by name in the app package at run time, so a layout must use exactly
        // these id names for the default scheme to find its views.
        int resId = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return root.findViewById(resId);
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 16 dp at density 1.5 gives 24.0 + 0.5,
        // cast to 24 px.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 每个列表项的绑定方案
     */
    public interface MenuBindScheme {
        void setMenu(View convertView, MenuBean menuBean);
    }

    public interface CutLine {
        /**
         * 获取cutLine
         */
        View getCutLine();
    }

    public class MenuBean {
        /**
         * Starts at -1; setId accepts only a positive value and only while it is still -1.
         */
        private int id = -1; // 唯一标识一个菜单项
        public boolean isView = false;  // 是否是自定义view
        /**
         * Set by the adapter after inflating and binding a standard row, and cleared by every
         * refresh; while true, view holds that bound row.
         */
        public boolean hasView = false;
        public int type = -1;   // 布局资源id，或 MENU_TYPE_GAP / MENU_TYPE_CUTLINE
        public int rightImg = -1;
        /**
         * The right image is set only when this is true and rightImg is positive.
         */
        public boolean isRightImgShow = true;
        public boolean isNew = false;
        public int num = 0;

        public CharSequence menu;
        public int menuImg;
        public CharSequence hint;
        public View view;
        public Object other;

        public void setId(int id) {
            // For example setId(5) then setId(7) leaves 5, and setId(0) on a new bean leaves -1.
            if (this.id < 0 && id > 0)
                this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // A position equal to the list size is treated as the last entry instead of indexing past
        // the end.
        if(position==data.size())
            position=data.size()-1;
        Logger.logErrorAll("tag","position="+position);
        boolean b = false;
        int type = data.get(position).type;
        // Gaps, cut lines and any bean left at type -1 fail this check, so they return false with
        // no sound and no listener call.
        if (getOnItemClickListener() != null && type>0) {
            playSoundEffect(SoundEffectConstants.CLICK);
            getOnItemClickListener().onItemClick(this, view, position, id);
            b = true;
        }

        // The accessibility click event is sent whether or not the listener ran.
        if (view != null) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
        return b;
    }
}
