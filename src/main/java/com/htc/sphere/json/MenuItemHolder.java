/*
 * Describes a menu entry as plain data that Gson can write and read under the snake_case keys
 * given on its fields, while letting the entry be passed where an Android MenuItem is expected.
 * Only getItemId and getIntent return stored fields; each other getter returns null, zero or
 * false, and each MenuItem setter stores nothing and returns null, so title, icon and invoke
 * method are read from the public fields directly. When the GsonProvider Gson is used, the intent
 * field is written and read through its Intent adapter.
 */
package com.htc.sphere.json;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.google.gson.annotations.SerializedName;

public class MenuItemHolder {
	/**
	 * A concrete MenuItem whose fields double as its JSON form.
	 */
	public static final class IntentMenuItem implements MenuItem {
		@SerializedName("item_id")
		public int itemId;
		@SerializedName("package_name")
		public String packageName;
		@SerializedName("item_title_res")
		public int titleRes;
		@SerializedName("item_invoke_method")
		public int invokeMethod;
		@SerializedName("item_intent")
		public Intent intent;
		@SerializedName("item_icon_res")
		public int iconRes;
		@SerializedName("item_fragment_name")
		public String fragmentName;
		/**
		 * Gson can use this no-argument constructor to create the object before filling its fields
		 * from JSON.
		 */
		public IntentMenuItem() {
		}

		/**
		 * The icon resource comes before the invoke method here, so callers must keep the two ints
		 * in this order.
		 */
		public IntentMenuItem(final int itemId, final String packageName, final int titleRes, final int iconRes, final int invokeMethod, final Intent intent) {
			this.itemId = itemId;
			this.packageName = packageName;
			this.titleRes = titleRes;
			this.invokeMethod = invokeMethod;
			this.intent = intent;
			this.iconRes = iconRes;
		}

		public IntentMenuItem(final int itemId, final String packageName, final int titleRes, final int invokeMethod, final Intent intent) {
			// Same as the six-argument form with an icon resource of 0.
			this(itemId, packageName, titleRes, 0, invokeMethod, intent);
		}

		public IntentMenuItem(String packageName, String fragmentName, Intent intent) {
			// Sets id, title and icon resources to 0 and invokeMethod to 3, then records the
			// fragment name, which neither other constructor sets.
			this(0, packageName, 0, 0, 3, intent);
			this.fragmentName = fragmentName;
		}

		/**
		 * The only setter that changes state; other fields are public and can be assigned
		 * directly.
		 */
		public void setInvokeMethod(int invokeMethod) {
			this.invokeMethod = invokeMethod;
		}

		@Override
		public boolean collapseActionView() {
			return false;
		}

		@Override
		public boolean expandActionView() {
			return false;
		}

		@Override
		public ActionProvider getActionProvider() {
			return null;
		}

		@Override
		public View getActionView() {
			return null;
		}

		@Override
		public char getAlphabeticShortcut() {
			return 0;
		}

		@Override
		public int getGroupId() {
			return 0;
		}

		@Override
		public Drawable getIcon() {
			return null;
		}

		@Override
		public Intent getIntent() {
			return intent;
		}

		@Override
		public int getItemId() {
			return itemId;
		}

		@Override
		public ContextMenu.ContextMenuInfo getMenuInfo() {
			return null;
		}

		@Override
		public char getNumericShortcut() {
			return 0;
		}

		@Override
		public int getOrder() {
			return 0;
		}

		@Override
		public SubMenu getSubMenu() {
			return null;
		}

		@Override
		public CharSequence getTitle() {
			// Returns null even when titleRes is set; the resource id is kept only in the field.
			return null;
		}

		@Override
		public CharSequence getTitleCondensed() {
			return null;
		}

		@Override
		public boolean hasSubMenu() {
			return false;
		}

		@Override
		public boolean isActionViewExpanded() {
			return false;
		}

		@Override
		public boolean isCheckable() {
			return false;
		}

		@Override
		public boolean isChecked() {
			return false;
		}

		@Override
		public boolean isEnabled() {
			return false;
		}

		@Override
		public boolean isVisible() {
			// Reports the item as hidden and disabled whatever its fields hold.
			return false;
		}

		@Override
		public MenuItem setActionProvider(final ActionProvider provider) {
			return null;
		}

		@Override
		public MenuItem setActionView(final int resId) {
			return null;
		}

		@Override
		public MenuItem setActionView(final View view) {
			return null;
		}

		@Override
		public MenuItem setAlphabeticShortcut(final char alphaChar) {
			return null;
		}

		@Override
		public MenuItem setCheckable(final boolean checkable) {
			return null;
		}

		@Override
		public MenuItem setChecked(final boolean checked) {
			return null;
		}

		@Override
		public MenuItem setEnabled(final boolean enabled) {
			return null;
		}

		@Override
		public MenuItem setIcon(final int iconRes) {
			return null;
		}

		@Override
		public MenuItem setIcon(final Drawable icon) {
			return null;
		}

		@Override
		public MenuItem setIntent(final Intent intent) {
			// Does not replace the stored intent; assign the intent field instead.
			return null;
		}

		@Override
		public MenuItem setNumericShortcut(final char numberChar) {
			return null;
		}

		@Override
		public MenuItem setOnActionExpandListener(final android.view.MenuItem.OnActionExpandListener listener) {
			return null;
		}

		@Override
		public MenuItem setOnMenuItemClickListener(final android.view.MenuItem.OnMenuItemClickListener menuItemClickListener) {
			return null;
		}

		@Override
		public MenuItem setShortcut(final char numberChar, final char alphaChar) {
			return null;
		}

		@Override
		public void setShowAsAction(final int actionEnum) {
		}

		@Override
		public MenuItem setShowAsActionFlags(final int actionEnum) {
			return null;
		}

		@Override
		public MenuItem setTitle(final int title) {
			return null;
		}

		@Override
		public MenuItem setTitle(final CharSequence title) {
			return null;
		}

		@Override
		public MenuItem setTitleCondensed(final CharSequence title) {
			return null;
		}

		@Override
		public MenuItem setVisible(final boolean visible) {
			return null;
		}
	}
}
