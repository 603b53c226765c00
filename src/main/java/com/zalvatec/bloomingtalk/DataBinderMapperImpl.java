/*
 * getDataBinder maps a layout id through INTERNAL_LAYOUT_ID_LOOKUP to a position in the parallel
 * LAYOUTS and IMPLS arrays. It checks the root view's tag and then builds the binding reflectively
 * in create. getLayoutId maps the other way, from tag to resource id, and convertBrIdToString maps
 * BR ids to names. LAYOUTS, IMPLS and LAYOUT_IDS must keep the same length and order, since every
 * lookup relies on shared positions.
 */
package com.zalvatec.bloomingtalk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each data-binding layout to its binding implementation, as the data-binding compiler does:
 * the root view of an inflated layout must carry the tag "layout/&lt;name&gt;_0". Where two
 * binding classes exist for one layout, the one the screens use is mapped. The implementations are
 * created by class name, so a layout whose implementation is not (yet) compiled fails only when it
 * is inflated.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Prefix for every IMPLS entry, because Class.forName needs the fully qualified class name.
   */
  private static final String PACKAGE = "com.zalvatec.bloomingtalk.databinding.";

  /**
   * Position i matches position i of IMPLS and LAYOUT_IDS, so reordering one array without the
   * others maps layouts to the wrong bindings.
   */
  private static final String[] LAYOUTS = {
      "activity_chat_image", "activity_chat_video", "activity_image_picker", "chat_modal",
      "dialog_fan_care_reply", "fragment_artist_group_chat", "fragment_chat",
      "fragment_companion_chat", "item_chat_image", "item_companion_left", "item_companion_right",
      "item_draft", "item_draft_section", "item_fan_care", "item_fan_care_reply",
      "layout_all_use_error", "reaction_layout", "view_music_card", "item_chat_left", "item_chat_right"};

  /**
   * Binding class names per LAYOUTS position, which need not echo the layout name. For example,
   * activity_chat_video maps to VideoItemBindingImpl.
   */
  private static final String[] IMPLS = {
      "ActivityChatImageBindingImpl", "VideoItemBindingImpl", "FragmentContainerBindingImpl",
      "ChatModalBindingImpl", "FanCareReplyBindingImpl", "ChatInputBindingImpl",
      "FragmentChatBindingImpl", "FragmentCompanionChatBindingImpl", "ChatImageItemBindingImpl",
      "ItemCompanionLeftBindingImpl", "ItemCompanionRightBindingImpl", "ItemDraftBindingImpl",
      "ItemDraftSectionBindingImpl", "ChatMessageBinding", "CharacterChatItemBinding",
      "LayoutAllUseErrorBindingImpl", "EmojiReactionBindingImpl", "MusicItemBindingImpl",
      "ItemChatLeftBindingImpl", "ItemChatRightBindingImpl"};

  /** Resource ids of LAYOUTS, in the same order. */
  private static final int[] LAYOUT_IDS = {
      R.layout.activity_chat_image, R.layout.activity_chat_video, R.layout.activity_image_picker,
      R.layout.chat_modal, R.layout.dialog_fan_care_reply, R.layout.fragment_artist_group_chat,
      R.layout.fragment_chat, R.layout.fragment_companion_chat, R.layout.item_chat_image,
      R.layout.item_companion_left, R.layout.item_companion_right, R.layout.item_draft,
      R.layout.item_draft_section, R.layout.item_fan_care, R.layout.item_fan_care_reply,
      R.layout.layout_all_use_error, R.layout.reaction_layout, LayoutIds.view_music_card,
      R.layout.item_chat_left, R.layout.item_chat_right};

  /** Layout resource id to 1 + its index in LAYOUTS (0 means not a data-binding layout). */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(LAYOUTS.length);

  static {
    // Stores position plus one so that 0, which SparseIntArray.get returns for unknown keys, means
    // not mapped. For example, item_chat_right at position 19 is stored as 20.
    for (int i = 0; i < LAYOUT_IDS.length; i++) {
      INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_IDS[i], i + 1);
    }
    // Some bindings inflate through LayoutIds; both name the same layouts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_chat_image, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_chat_video, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_image_picker, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.chat_modal, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_fan_care_reply, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_artist_group_chat, 6);
    // These literals are also position plus one; for example, 9 is item_chat_image at position 8.
    // They must be renumbered by hand if LAYOUTS changes.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_chat_image, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_fan_care, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_fan_care_reply, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_all_use_error, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.reaction_layout, 17);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Returning null for unknown ids lets the merged mapper try the other mappers it holds.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // A root without a tag cannot be matched to a layout, so it throws rather than returning
      // null.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      String layout = LAYOUTS[localizedLayoutId - 1];
      // The tag must be exactly layout/<name>_0, for example layout/item_draft_0. Any other tag
      // throws instead of building a binding for the wrong layout.
      if (("layout/" + layout + "_0").equals(tag)) {
        return create(IMPLS[localizedLayoutId - 1], component, view);
      }
      throw new IllegalArgumentException("The tag for " + layout + " is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a merge root, so none binds several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null or unknown tag gives 0. A known tag gives the LAYOUT_IDS entry at its position.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id with no entry gives null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Adds the base-adapters library mapper so the merged mapper also consults it.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static ViewDataBinding create(String impl, DataBindingComponent component, View view) {
    // Needs a public constructor taking (DataBindingComponent, View) on the named class.
    try {
      return (ViewDataBinding) Class.forName(PACKAGE + impl)
          .getConstructor(DataBindingComponent.class, View.class)
          .newInstance(component, view);
    } catch (InvocationTargetException e) {
      // Unwraps errors thrown inside the binding constructor so callers see the original
      // RuntimeException. Checked causes are wrapped. This catch must precede
      // ReflectiveOperationException, its superclass.
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      throw new RuntimeException(cause);
    } catch (ReflectiveOperationException e) {
      // Reached when the class is absent, lacks that constructor, or cannot be instantiated or
      // accessed.
      throw new IllegalStateException("No binding implementation " + impl, e);
    }
  }

  /**
   * Held in a nested class, so the table is filled on first use of convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 18 matches the 18 BR ids, from _all (0) to viewModel (17).
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(18);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.adapter, "adapter");
      sKeys.put(BR.channel, "channel");
      sKeys.put(BR.draft1, "draft1");
      sKeys.put(BR.draft2, "draft2");
      sKeys.put(BR.draft3, "draft3");
      sKeys.put(BR.duration, "duration");
      sKeys.put(BR.emojiValue, "emojiValue");
      sKeys.put(BR.isArtist, "isArtist");
      sKeys.put(BR.isDarkMode, "isDarkMode");
      sKeys.put(BR.isExpanded, "isExpanded");
      sKeys.put(BR.isShowProfile, "isShowProfile");
      sKeys.put(BR.item, "item");
      sKeys.put(BR.myChat, "myChat");
      sKeys.put(BR.parent, "parent");
      sKeys.put(BR.thumbnail, "thumbnail");
      sKeys.put(BR.url, "url");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Nested holder, so the tag table is built on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(LAYOUTS.length);

    static {
      for (int i = 0; i < LAYOUTS.length; i++) {
        // For example, the key layout/fragment_chat_0 maps to R.layout.fragment_chat.
        sKeys.put("layout/" + LAYOUTS[i] + "_0", LAYOUT_IDS[i]);
      }
    }
  }
}
