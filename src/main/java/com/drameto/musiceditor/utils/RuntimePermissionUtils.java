/*
 * Checks runtime permissions and records in the default shared preferences which permissions have
 * been requested. It also shows a rationale dialog that sends the user to this app's system
 * settings page. hasStoragePermissions passes a fixed list of five permissions to hasPermissions.
 * setPermissionRequested and isPermissionAlreadyRequested write and read a boolean keyed by the
 * permission string itself, so a caller can tell a first request from a repeat one. The nested
 * dialog class is built with its texts, three icon and name pairs and an optional callback.
 * showPermissionRationaleDialog then creates and shows the dialog and keeps it for dismissDialog.
 */
package com.drameto.musiceditor.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drameto.musiceditor.R;

/**
 * These annotations silence lint API-level checks for the API 23 calls below, such as
 * checkSelfPermission and the themed getColor.
 */
@TargetApi(Build.VERSION_CODES.M)
@SuppressLint("NewApi")
public class RuntimePermissionUtils {
	
    public static boolean hasStoragePermissions(Context context) {
        // Check if we have storage, contacts and audio recording permissions
 
    	return hasPermissions(context, new String[]{
    			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 
    			Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, 
    			Manifest.permission.RECORD_AUDIO});
    }
    
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.RELEASE.startsWith("") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns false at the first permission not granted, so true means every listed
            // permission is granted; an empty array yields true.
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
 
        return true;
    }
    
    /**
     * used for storing runtime permission requests and recording their states(already requested or not)
     */
    public static void setPermissionRequested(String permission, Context context) {
    	// The key is the raw permission name, sharing the default preferences file with other app
    	// settings. apply updates memory at once and writes to disk later, so
    	// isPermissionAlreadyRequested sees the new value immediately.
    	PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putBoolean(permission, true)
        .apply();
    }
    
    /**
     * get if the permission is already requested to show rationales
     */
    public static boolean isPermissionAlreadyRequested(String permission, Context context) {
    	// A permission never recorded reads as false.
    	return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean(permission, false);
    }
    
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.M)
	public static class PermissionsRequestRationaleDialog {

    	/**
    	 * Only stores the arguments; nothing is inflated or shown until
    	 * showPermissionRationaleDialog. All three icons must be non-null because show tints each
    	 * one, while the callback may be null.
    	 */
    	@SuppressLint("NewApi")
		public PermissionsRequestRationaleDialog(
    			Context context, String title, SpannableStringBuilder message, 
    			Drawable permissionIcon, String permissionName, 
    			Drawable permissionIcon3, String permissionName3, 
    			Drawable permissionIcon4, String permissionName4, 
    			String positiveButton, String negativeButton, PermissionsRequestRationaleDialogCallback callback) {
    		this.mContext = context;
    		this.mTitle = title;
    		this.mMessage = message;
    		this.mPositiveButton = positiveButton;
    		this.mNegativeButton = negativeButton;
    		this.mCallback = callback;
    		this.mPermissionName = permissionName;
    		this.mPermissionIcon = permissionIcon;
    		this.mPermissionName3 = permissionName3;
    		this.mPermissionIcon3 = permissionIcon3;
    		this.mPermissionName4 = permissionName4;
    		this.mPermissionIcon4 = permissionIcon4;
		}
    	
    	public void showPermissionRationaleDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // With cancelable off, back and outside taps do nothing, so the dialog closes only
            // through one of its two buttons.
            builder.setCancelable(false);
            
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // No parent is given; the layout must contain permission_msg and the three icon and
            // name view ids looked up below.
            View dialogContent = inflater.inflate(R.layout.runtime_permission_rationale, null);
            
            builder.setTitle(mTitle);
            builder.setView(dialogContent);
            
            builder.setPositiveButton(mPositiveButton, new OnClickListener() {
				
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens this package's app details page in system settings. NEW_TASK is added
                    // because mContext need not be an Activity.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    mContext.startActivity(intent);
                    // Dismisses before notifying, so the callback runs with the dialog already
                    // closed.
                    dismissDialog();
                    if (mCallback != null) {
                    	mCallback.onPositiveButtonClicked();
                    }
                }
            });
            
            builder.setNegativeButton(mNegativeButton, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissDialog();
                    if (mCallback != null) {
                    	mCallback.onNegativeButtonClicked();
                    }
                }

            });
            
            // Tints the passed drawables themselves, in the color-resource shade, before they are
            // placed in the image views.
            mPermissionIcon.setTint(mContext.getResources().getColor(
                    R.color.permission_rational_icon_color, null));
            mPermissionIcon3.setTint(mContext.getResources().getColor(
                    R.color.permission_rational_icon_color, null));
            mPermissionIcon4.setTint(mContext.getResources().getColor(
                    R.color.permission_rational_icon_color, null));
            
            TextView message_container = dialogContent.findViewById(R.id.permission_msg);
            message_container.setText(mMessage);
            
            ImageView permission_icon = dialogContent.findViewById(R.id.permission_icon);
            permission_icon.setImageDrawable(mPermissionIcon);
            TextView permission_name = dialogContent.findViewById(R.id.permission_name);
            permission_name.setText(mPermissionName);
            
            ImageView permission_icon3 = dialogContent.findViewById(R.id.permission_icon_3);
            permission_icon3.setImageDrawable(mPermissionIcon3);
            TextView permission_name3 = dialogContent.findViewById(R.id.permission_name_3);
            permission_name3.setText(mPermissionName3);
            
            ImageView permission_icon4 = dialogContent.findViewById(R.id.permission_icon_4);
            permission_icon4.setImageDrawable(mPermissionIcon4);
            TextView permission_name4 = dialogContent.findViewById(R.id.permission_name_4);
            permission_name4.setText(mPermissionName4);
            
            // Stored so dismissDialog can close it; the field stays null until this point.
            mPermissionDialog = builder.create();
            mPermissionDialog.show();
        }

        public void dismissDialog() {
            // Does nothing before the dialog is shown or once it is already hidden, so the button
            // handlers may call it freely.
            if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
                mPermissionDialog.dismiss();
            }
        }
		
        @TargetApi(Build.VERSION_CODES.M)
        public interface PermissionsRequestRationaleDialogCallback {

            void onNegativeButtonClicked();
            void onPositiveButtonClicked();
        }
        
        private static final String ACTION_MANAGE_APP_PERMISSIONS = "android.intent.action.MANAGE_APP_PERMISSIONS";
        private static final String EXTRA_PACKAGE_NAME = "android.intent.extra.PACKAGE_NAME";
        
        private Context mContext = null;
        private String mTitle;
        private SpannableStringBuilder mMessage;
        private String mPositiveButton;
        private String mNegativeButton;
        private PermissionsRequestRationaleDialogCallback mCallback;
        private AlertDialog mPermissionDialog = null;
        private String mPermissionName;
    	private Drawable mPermissionIcon;
    	private String mPermissionName3;
    	private Drawable mPermissionIcon3;
    	private String mPermissionName4;
    	private Drawable mPermissionIcon4;
    }
}
