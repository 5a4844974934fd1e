/*
 * Maps layout resource ids and view tags to the generated binding classes for twelve layouts,
 * overriding the data binding library's DataBinderMapper hooks. A layout id is first turned into a
 * small local id through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against
 * the expected "layout/<name>_0" string before the matching BindingImpl is built. getLayoutId runs
 * the reverse path, from tag string to layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString turns the ids declared in BR back into their names. All lookup tables are
 * static and filled once in static initializers, so instances hold no state of their own.
 */
package dr.tradingmaestro.cash;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dr.tradingmaestro.cash.databinding.ActivityMainWinBindingImpl;
import dr.tradingmaestro.cash.databinding.ActivitySplashWinBindingImpl;
import dr.tradingmaestro.cash.databinding.FragmentOneNewBindingImpl;
import dr.tradingmaestro.cash.databinding.FragmentRegBindingImpl;
import dr.tradingmaestro.cash.databinding.FragmentRegOkBindingImpl;
import dr.tradingmaestro.cash.databinding.FragmentTab1PortfolioBindingImpl;
import dr.tradingmaestro.cash.databinding.FragmentTab2NewsBindingImpl;
import dr.tradingmaestro.cash.databinding.FragmentTab3EducationBindingImpl;
import dr.tradingmaestro.cash.databinding.FragmentTab4AutotradingBindingImpl;
import dr.tradingmaestro.cash.databinding.ItemCategoryBindingImpl;
import dr.tradingmaestro.cash.databinding.ItemDefBindingImpl;
import dr.tradingmaestro.cash.databinding.ItemNewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 12 and must stay positive and distinct, because getDataBinder treats 0
   * as an unmapped layout and switches on these exact values.
   */
  private static final int LAYOUT_ACTIVITYMAINWIN = 1;

  private static final int LAYOUT_ACTIVITYSPLASHWIN = 2;

  private static final int LAYOUT_FRAGMENTONENEW = 3;

  private static final int LAYOUT_FRAGMENTREG = 4;

  private static final int LAYOUT_FRAGMENTREGOK = 5;

  private static final int LAYOUT_FRAGMENTTAB1PORTFOLIO = 6;

  private static final int LAYOUT_FRAGMENTTAB2NEWS = 7;

  private static final int LAYOUT_FRAGMENTTAB3EDUCATION = 8;

  private static final int LAYOUT_FRAGMENTTAB4AUTOTRADING = 9;

  private static final int LAYOUT_ITEMCATEGORY = 10;

  private static final int LAYOUT_ITEMDEF = 11;

  private static final int LAYOUT_ITEMNEW = 12;

  /**
   * Keyed by R.layout id and valued by local id; SparseIntArray.get yields 0 for an absent key,
   * which is why no local id may be 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // A layout left out of this block makes both getDataBinder overloads return null for it, even
    // if its binding class exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_win, LAYOUT_ACTIVITYMAINWIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_win, LAYOUT_ACTIVITYSPLASHWIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_one_new, LAYOUT_FRAGMENTONENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reg, LAYOUT_FRAGMENTREG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reg_ok, LAYOUT_FRAGMENTREGOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab1_portfolio, LAYOUT_FRAGMENTTAB1PORTFOLIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab2_news, LAYOUT_FRAGMENTTAB2NEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab3_education, LAYOUT_FRAGMENTTAB3EDUCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab4_autotrading, LAYOUT_FRAGMENTTAB4AUTOTRADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_def, LAYOUT_ITEMDEF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_new, LAYOUT_ITEMNEW);
  }

  /**
   * Builds the binding for a single root view: an unmapped layout gives null, and a mapped one
   * needs a tag that matches exactly. For example, R.layout.item_def looks up 11, and a tag of
   * "layout/item_def_0" yields an ItemDefBindingImpl, while "layout/item_def_1" throws
   * IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be mapped, so a view with no tag and an
      // unmapped layout still returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAINWIN: {
          // With the literal on the left, a tag that is not a String just fails the comparison and
          // reaches the throw below.
          if ("layout/activity_main_win_0".equals(tag)) {
            return new ActivityMainWinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_win is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHWIN: {
          if ("layout/activity_splash_win_0".equals(tag)) {
            return new ActivitySplashWinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_win is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONENEW: {
          if ("layout/fragment_one_new_0".equals(tag)) {
            return new FragmentOneNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_one_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREG: {
          if ("layout/fragment_reg_0".equals(tag)) {
            return new FragmentRegBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGOK: {
          if ("layout/fragment_reg_ok_0".equals(tag)) {
            return new FragmentRegOkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reg_ok is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTAB1PORTFOLIO: {
          if ("layout/fragment_tab1_portfolio_0".equals(tag)) {
            return new FragmentTab1PortfolioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab1_portfolio is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTAB2NEWS: {
          if ("layout/fragment_tab2_news_0".equals(tag)) {
            return new FragmentTab2NewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab2_news is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTAB3EDUCATION: {
          if ("layout/fragment_tab3_education_0".equals(tag)) {
            return new FragmentTab3EducationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab3_education is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTAB4AUTOTRADING: {
          if ("layout/fragment_tab4_autotrading_0".equals(tag)) {
            return new FragmentTab4AutotradingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab4_autotrading is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORY: {
          if ("layout/item_category_0".equals(tag)) {
            return new ItemCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEF: {
          if ("layout/item_def_0".equals(tag)) {
            return new ItemDefBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_def is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNEW: {
          if ("layout/item_new_0".equals(tag)) {
            return new ItemNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_new is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from INTERNAL_LAYOUT_ID_LOOKUP, since every switch
    // case either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array gives null, and only views[0] supplies the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no cases, so a mapped layout whose first view carries a tag falls through
      // to the final null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the lookup above: turns a tag such as "layout/fragment_reg_0" into
   * R.layout.fragment_reg, and returns 0 for a null or unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key, and unboxing that null directly would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the bindable name for a BR id, so 2 gives "item"; SparseArray.get yields null for ids
   * outside 0 to 3.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Supplies one further mapper, from the library's baseAdapters package, in a single-element list
   * built fresh on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built by class initialization on first use; its ids and
   * names must match the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "category");
      sKeys.put(2, "item");
      sKeys.put(3, "viewModel");
    }
  }

  /**
   * Keys are the same "_0" tag strings that getDataBinder checks, so renaming a tag in one place
   * means renaming it in both.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_main_win_0", dr.tradingmaestro.cash.R.layout.activity_main_win);
      sKeys.put("layout/activity_splash_win_0", dr.tradingmaestro.cash.R.layout.activity_splash_win);
      sKeys.put("layout/fragment_one_new_0", dr.tradingmaestro.cash.R.layout.fragment_one_new);
      sKeys.put("layout/fragment_reg_0", dr.tradingmaestro.cash.R.layout.fragment_reg);
      sKeys.put("layout/fragment_reg_ok_0", dr.tradingmaestro.cash.R.layout.fragment_reg_ok);
      sKeys.put("layout/fragment_tab1_portfolio_0", dr.tradingmaestro.cash.R.layout.fragment_tab1_portfolio);
      sKeys.put("layout/fragment_tab2_news_0", dr.tradingmaestro.cash.R.layout.fragment_tab2_news);
      sKeys.put("layout/fragment_tab3_education_0", dr.tradingmaestro.cash.R.layout.fragment_tab3_education);
      sKeys.put("layout/fragment_tab4_autotrading_0", dr.tradingmaestro.cash.R.layout.fragment_tab4_autotrading);
      sKeys.put("layout/item_category_0", dr.tradingmaestro.cash.R.layout.item_category);
      sKeys.put("layout/item_def_0", dr.tradingmaestro.cash.R.layout.item_def);
      sKeys.put("layout/item_new_0", dr.tradingmaestro.cash.R.layout.item_new);
    }
  }
}
