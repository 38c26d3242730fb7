/*
 * Screen for editing the signed-in user's nickname, signature and avatar. onCreate seeds mUser
 * from the cached_customer preference, and getProfile refreshes it from the service, fills the
 * form and enables submit. Picking an avatar goes through the camera or gallery, then a crop
 * activity, and doPhoto saves the crop and sets mConfirmUpdateAvatar. Submit then runs
 * requestUpdateAvatar, whose onFinally chains into requestUpdateProfile; without a pending crop it
 * goes straight to requestUpdateProfile. Each successful task writes mUser back into
 * cached_customer.
 */
package cn.lorvotra.app.ui;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;

import cn.lorvotra.app.BootstrapServiceProvider;
import cn.lorvotra.app.R;
import cn.lorvotra.app.authenticator.AccountUtils;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.core.UserWrapper;
import cn.lorvotra.app.util.AuthenticatedUserTask;
import cn.lorvotra.app.util.Ln;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.Utils;

import com.github.kevinsawicki.wishlist.Toaster;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import retrofit.mime.TypedFile;

public class UserUpdateProfileActivity extends BootstrapFragmentActivity {

	@InjectView(R.id.settings_nickname_text)
	EditText mNickname;

	@InjectView(R.id.settings_signature_text)
	EditText mSignature;

	@InjectView(R.id.submit)
	Button mSubmit;

	@InjectView(R.id.settings_avatar)
	protected LinearLayout mSettingAvatar;
	@InjectView(R.id.profile_login_avatar)
	protected ImageView mAvatar;

	@Inject
	protected BootstrapServiceProvider serviceProvider;

	/**
	 * Non-null only while a profile load runs, and onFinally resets it, so this field doubles as
	 * the busy flag that getProfile checks.
	 */
	AuthenticatedUserTask<User> mGetProfileTask;

	/**
	 * Works as a busy flag: requestUpdateAvatar starts nothing while it is non-null, and its
	 * onFinally clears it.
	 */
	private SafeAsyncTask<Boolean> mUpdateAvatarTask;

	/**
	 * Works as a busy flag in the same way for requestUpdateProfile and is cleared in that task's
	 * onFinally.
	 */
	private SafeAsyncTask<Boolean> mUpdateProfileTask;

	private final int REQUEST_CODE = 0;

	/*** 使用照相机拍照获取图片 */
	public final int SELECT_PIC_BY_TAKE_PHOTO = 1;

	/*** 使用相册中的图片 */
	public final int SELECT_PIC_BY_PICK_PHOTO = 2;

	/*** 裁剪图片 */
	public final int PHOTO_REQUEST_CUT = 3;

	public final String KEY_PHOTO_PATH = "key_photo_path";

	/**
	 * Resolved under the external storage root: takePhoto has the camera write its full-size shot
	 * here, and doPhoto crops it and later deletes it.
	 */
	private final String PHOTO_FILE_NAME = "/lorvotra/temp_photo.jpg";

	/**
	 * Resolved under the external storage root; the cropped avatar is saved here as PNG and this
	 * path becomes mPicPath.
	 */
	private final String PHOTO_FILE_NAME_NEW = "/lorvotra/new_cut_pic.png";

	/**
	 * Set only in the camera branch of doPhoto, so the crop branch deletes a raw photo only when
	 * one was taken.
	 */
	private File mTempFile = null;

	/**
	 * Absolute path of the cropped avatar; while it is empty, requestUpdateAvatar does nothing.
	 */
	private String mPicPath;

	/**
	 * True from a finished crop until the profile task ends; it sends the submit button to the
	 * avatar task, and it keeps requestUpdateProfile from opening a second progress dialog or
	 * showing its unchanged toast.
	 */
	private boolean mConfirmUpdateAvatar = false;

	/**
	 * Set true when the avatar task succeeds; cleared when a new crop arrives or the profile task
	 * finishes.
	 */
	private boolean mHasUpdatedAvatarOK = false;

	/**
	 * Each showProgress call replaces it, and hideProgress dismisses only the latest one, so
	 * showProgress must have run first.
	 */
	protected ProgressDialog mProgressDialog;

	/**
	 * Working copy of the user: seeded from the cache, replaced or edited by the tasks, then
	 * encoded back into the cache.
	 */
	User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting_update_profile);
		// Keeps the keyboard hidden on entry, and the window pans rather than resizes when the
		// keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Submit stays disabled until getProfile succeeds, which is the point where mUser holds a
		// loaded user.
		mSubmit.setEnabled(false);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A pending crop takes precedence; the avatar task calls requestUpdateProfile when
				// it finishes, so a single click sends both changes.
				if (mConfirmUpdateAvatar) {
					requestUpdateAvatar();
				} else {
					requestUpdateProfile();
				}
			}
		});
		// getProfile looks up the profile by this cached user's phone; with no account or cache,
		// mUser is null, run throws inside its try and returns null, and the form stays disabled.
		if (AccountUtils.hasAccount(this)) {
			final String json = PreferenceUtils
					.getSynchronousPreferences(this).getString(
							"cached_customer", null);
			if (json != null && !json.isEmpty()) {
				// A cache that does not decode leaves mUser at its initial null.
				final User user = (User) Utils.decodeObject(json);
				if (user != null) {
					mUser = user;
				}
			} else {
				mUser = null;
			}
		} else {
			mUser = null;
		}

		getProfile();

		// The avatar row opens the camera-or-gallery chooser; onSuccess installs the same listener
		// again.
		mSettingAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPickMethodDialog();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
		// The action bar's up button simply closes this screen.
		case android.R.id.home:
			finish();
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}
	
	private void getProfile() {
		if (mGetProfileTask == null) {
			mGetProfileTask = new AuthenticatedUserTask<User>(this) {
				@Override
				protected User run(Account account) throws Exception {
					User user = null;

					try {
						UserWrapper userWrapper = serviceProvider.getService(
								UserUpdateProfileActivity.this).getProfile(
								mUser.getPhone());
						if(userWrapper != null) {
							String error = userWrapper.getError();
							if(!TextUtils.isEmpty(error)) {
								Ln.d("userWrapper error=(%d) message=(%s)",
										error, userWrapper.getMsg());
							}
							user = userWrapper.getData();
							// What the server does not keep stays as the device has it.
							if (user != null && user.getSignature() == null) {
								user.setSignature(mUser.getSignature());
							}
							if (user != null && user.getAvatarUrl() == null) {
								user.setAvatarUrl(mUser.getAvatarUrl());
							}
						}  
					} catch (Exception e) {
						Ln.e("Exception loading user", e);
						// Returning before the assignment below keeps the cached mUser, and
						// onSuccess ignores the null, so the form stays disabled.
						return null;
					}
					// Runs even when userWrapper or its data is null, and in that case mUser
					// becomes null.
					mUser = user;
					return user;
				}

				@Override
				protected void onSuccess(User user) throws Exception {
					super.onSuccess(user);
					if (user != null) {
						// Caches the merged profile, so the next onCreate starts from these
						// values.
						String json = Utils.encodeObject(user);
						if (json != null)
							PreferenceUtils
									.save(PreferenceUtils
											.getSynchronousPreferences(UserUpdateProfileActivity.this)
											.edit()
											.putString(
													"cached_customer",
													json));
						
						mNickname.setText(user.getNickname());
						mSignature.setText(user.getSignature());
						// Submit becomes usable only here, after run has stored the loaded user in
						// mUser.
						mSubmit.setEnabled(true);
						mSettingAvatar.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showPickMethodDialog();
							}
						});
						
						// getDimension returns pixels as a float; the cast truncates it for
						// Picasso's resize, and centerCrop fills that box.
						int imgWidth = (int) getResources()
								.getDimension(R.dimen.customer_small_avatar_width);
						int imgHeight = (int) getResources()
								.getDimension(R.dimen.customer_small_avatar_height);
						Picasso.with(UserUpdateProfileActivity.this)
								.load(user.getAvatarUrl())
								.noFade()
								.resize(imgWidth, imgHeight).centerCrop()
								.into(mAvatar);
						
					}
				}

				@Override
				protected void onException(final Exception e)
						throws RuntimeException {
					super.onException(e);
					// A load error only shows a toast; onFinally still clears the task field.
					Toast.makeText(UserUpdateProfileActivity.this,
							R.string.no_data_exception_occurred,
							Toast.LENGTH_SHORT).show();
				}

				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
					mGetProfileTask = null;
				}
			};
			mGetProfileTask.execute();
		}
	}
	

	private void requestUpdateProfile() {
		if (mUpdateProfileTask == null) {
			final String nickname = mNickname.getText().toString();
			final String signature = mSignature.getText().toString();
			// Only a changed field sends anything; for example, an unchanged nickname with a new
			// signature still runs the task, which then skips the network call.
			if (!nickname.equals(mUser.getNickname())
					|| !signature.equals(mUser.getSignature())) {
				// After an avatar upload, that task's dialog is still open, so no new one is made;
				// onFinally's hideProgress closes whichever dialog is current.
				if (!mConfirmUpdateAvatar) {
					showProgress();
				}

				mUpdateProfileTask = new AuthenticatedUserTask<Boolean>(this) {

					@Override
					public Boolean run(Account account) throws Exception {
						// The server takes the nickname; the signature, which no interface
						// carries, stays on the device with the cached user.
						if (!nickname.equals(mUser.getNickname()) && !serviceProvider
								.getService(UserUpdateProfileActivity.this)
								.modefyUser(nickname, null, null, null).isSuccess()) {
							// A rejected nickname leaves mUser untouched, signature included, and
							// onSuccess shows the retry message.
							return false;
						}
						// Reached only when the server accepted the nickname or it did not change,
						// so the cached user never holds a refused nickname.
						mUser.setNickname(nickname);
						mUser.setSignature(signature);
						return true;
					}

					@Override
					protected void onSuccess(final Boolean aBoolean)
							throws Exception {
						super.onSuccess(aBoolean);
						if (aBoolean) {
							String json = Utils.encodeObject(mUser);
							if (json != null)
								PreferenceUtils
										.save(PreferenceUtils
												.getSynchronousPreferences(UserUpdateProfileActivity.this)
												.edit()
												.putString(
														"cached_customer",
														json));
							Toaster.showLong(UserUpdateProfileActivity.this,
									R.string.message_update_profile_ok);
							// The screen closes only after the cache holds the new values.
							finish();
						} else {
							Toaster.showLong(UserUpdateProfileActivity.this,
									R.string.message_failed_tips_to_retry);
						}

					}

					@Override
					protected void onException(final Exception e)
							throws RuntimeException {
						super.onException(e);
						Toaster.showLong(UserUpdateProfileActivity.this,
								R.string.no_data_exception_occurred);
					}

					@Override
					protected void onFinally() throws RuntimeException {
						super.onFinally();
						hideProgress();
						mUpdateProfileTask = null;
						// Clearing the avatar flags ends the avatar-then-profile chain, so the
						// next click handles only the text fields.
						mConfirmUpdateAvatar = false;
						mHasUpdatedAvatarOK = false;
					}

				};
				mUpdateProfileTask.execute();

			} else {
				// With nothing changed, the plain path shows a toast and closes; the avatar path
				// closes the dialog it opened, then the screen.
				if (!mConfirmUpdateAvatar) {
					Toast.makeText(this,
							R.string.settings_profile_info_the_same,
							Toast.LENGTH_SHORT).show();
				}

				if (mConfirmUpdateAvatar) {
					hideProgress();
				}

				finish();
			}
		}
	}

	private void requestUpdateAvatar() {
		// Runs only with a pending crop and a path; otherwise the click does nothing, not even a
		// profile update.
		if (mConfirmUpdateAvatar && !TextUtils.isEmpty(mPicPath)) {
			if (mUpdateAvatarTask == null) {
				showProgress();

				mUpdateAvatarTask = new AuthenticatedUserTask<Boolean>(this) {

					@Override
					public Boolean run(Account account) throws Exception {
						Boolean success = false;

						// No interface uploads a picture, so userWrapper stays null and the
						// cropped file stays on the device as the avatar.
						UserWrapper userWrapper = null;
						TypedFile typedFile = null;
						File file = new File(mPicPath);
						try {
							typedFile = new TypedFile("image/png", file);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if (userWrapper != null) {
							String error = userWrapper.getError();
							if (!TextUtils.isEmpty(error)) {
								Ln.d("userWrapper code=(%d) message=(%s)",
										error, userWrapper.getMsg());
								Toaster.showLong(UserUpdateProfileActivity.this,
										R.string.message_failed_tips_to_retry);
							} else {
								User user = userWrapper.getData();
								if (user == null) {
									Toaster.showLong(
											UserUpdateProfileActivity.this,
											R.string.message_update_avatar_error);

								} else {
									mUser = user;
									success = true;
								}

							}
						} else {
							mUser.setAvatarUrl(Uri.fromFile(file).toString());
							success = true;
						}

						return success;
					}

					@Override
					protected void onSuccess(final Boolean aBoolean)
							throws Exception {
						super.onSuccess(aBoolean);
						if (aBoolean) {
							String json = Utils.encodeObject(mUser);
							if (json != null)
								PreferenceUtils
										.save(PreferenceUtils
												.getSynchronousPreferences(UserUpdateProfileActivity.this)
												.edit()
												.putString(
														"cached_customer",
														json));

							Toaster.showLong(UserUpdateProfileActivity.this,
									R.string.message_update_avatar_ok);

							mHasUpdatedAvatarOK = true;
						} else {
							mHasUpdatedAvatarOK = false;
						}

					}

					@Override
					protected void onFinally() throws RuntimeException {
						super.onFinally();
						mUpdateAvatarTask = null;
						// Chained on success and on failure alike, so text changes submitted with
						// the avatar still go out and the shared progress dialog gets closed.
						requestUpdateProfile();
					}

					@Override
					protected void onException(final Exception e)
							throws RuntimeException {
						super.onException(e);

						mHasUpdatedAvatarOK = false;

						Toaster.showLong(UserUpdateProfileActivity.this,
								R.string.no_data_exception_occurred);
					}
				};
				mUpdateAvatarTask.execute();
			}
		}
	}

	protected void showProgress() {
		createProgressDialog(this);
	}

	/**
	 * Create and show the progress dialog
	 * 
	 * @param activity
	 */
	private void createProgressDialog(final Activity activity) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getText(R.string.message_please_waiting));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		// Cancelling the dialog stops only the profile task; a running avatar task continues and
		// still calls requestUpdateProfile when it ends.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (mUpdateProfileTask != null) {
					mUpdateProfileTask.cancel(true);
				}
			}
		});
		dialog.show();

		mProgressDialog = dialog;
	}

	protected void hideProgress() {
		mProgressDialog.dismiss();
	}

	private AlertDialog mPickMethodDialog;

	private void showPickMethodDialog() {

		mPickMethodDialog = new AlertDialog.Builder(this).create();
		mPickMethodDialog.setCanceledOnTouchOutside(true);
		// The custom layout is set after show, because the dialog installs its standard alert
		// layout when first shown and would replace it.
		mPickMethodDialog.show();
		mPickMethodDialog.setContentView(R.layout.user_setting_pick_phone_dialog);

		// The buttons are looked up in the dialog, whose layout holds them, not in the activity.
		Button btnTakePhoto = (Button) mPickMethodDialog
				.findViewById(R.id.btn_take_photo);
		Button btnPickPhoto = (Button) mPickMethodDialog
				.findViewById(R.id.btn_pick_photo);

		btnTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();

				mPickMethodDialog.dismiss();
			}
		});

		btnPickPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPhoto();
				mPickMethodDialog.dismiss();
			}
		});
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	private void takePhoto() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			// The camera writes the full-size image to this file instead of returning it, and
			// doPhoto reopens the same path.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
			startActivityForResult(cameraIntent, SELECT_PIC_BY_TAKE_PHOTO);
		} else {
			Toast.makeText(UserUpdateProfileActivity.this,
					getResources().getString(R.string.sdcard_not_exist),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 从相册中获取图片
	 * 
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * 选择图片后，获取图片的路径
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK are ignored, so an earlier crop stays pending.
		if (resultCode == RESULT_OK) {
			if (mGetProfileTask != null) {
				mGetProfileTask.cancel(true);
			}
			doPhoto(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doPhoto(int requestCode, Intent data) {
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从相册取图片，有些手机有异常情况，请注意
		{
			// A missing intent and a missing data URI both end in the same read-error toast, with
			// no crop.
			if (data == null) {
				Toast.makeText(UserUpdateProfileActivity.this,
						getResources().getString(R.string.read_image_error),
						Toast.LENGTH_LONG).show();
				return;
			}
			Uri mImageCaptureUri = data.getData();
			if (mImageCaptureUri != null) {
				crop(mImageCaptureUri);
				return;
			} else {
				Toast.makeText(UserUpdateProfileActivity.this,
						getResources().getString(R.string.read_image_error),
						Toast.LENGTH_LONG).show();
				return;
			}
		} else if (requestCode == SELECT_PIC_BY_TAKE_PHOTO) // 从相机拍取
		{
			if (hasSdcard()) {
				// The camera has already written to this path; it is kept in mTempFile so the crop
				// branch can delete it afterwards.
				mTempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				if (!mTempFile.getParentFile().exists()) {
					mTempFile.getParentFile().mkdirs();
				}
				crop(Uri.fromFile(mTempFile));
				return;
			} else {
				Toast.makeText(UserUpdateProfileActivity.this,
						getResources().getString(R.string.cannot_save_image),
						Toast.LENGTH_LONG).show();
				return;
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) // 从裁剪页面过来
		{
			try {
				// Because crop sets return-data, the cropped 250 by 250 bitmap arrives inside the
				// result intent under the data extra, not as a file.
				Bitmap photo = data.getParcelableExtra("data");
				compressImage(photo);

				saveBitmap(photo, PHOTO_FILE_NAME_NEW);// 保存bitmap至文件中

				// 删除原图
				if (mTempFile != null) {
					boolean delete = mTempFile.delete();
					System.out.println("delete = " + delete);
				}
			} catch (Exception e) {
				// Errors are only printed; the code below still points mPicPath at the output path
				// and decodes it.
				e.printStackTrace();
			}

			// The constant's leading slash supplies the separator, e.g. "/sdcard" +
			// "/lorvotra/new_cut_pic.png".
			mPicPath = Environment.getExternalStorageDirectory()
					+ PHOTO_FILE_NAME_NEW;
			System.out.println("imagePath = " + mPicPath);
			if (mPicPath != null) {
				mAvatar.setImageBitmap(null);

				Bitmap bm = BitmapFactory.decodeFile(mPicPath);

				mAvatar.setImageBitmap(bm);

				// From now on submit uploads the avatar first, and mHasUpdatedAvatarOK is reset
				// because this crop has not been sent.
				mConfirmUpdateAvatar = true;
				mHasUpdatedAvatarOK = false;
			} else {
				Toast.makeText(UserUpdateProfileActivity.this,
						getResources().getString(R.string.select_file_error),
						Toast.LENGTH_LONG).show();
			}
			return;
		}
	}

	/**
	 * 切图片
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		// return-data asks the crop activity to put the bitmap into the result intent, which
		// doPhoto reads, and the 250-pixel output keeps that bitmap small.
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 
	 * @return 判断SDcard是否可用
	 */
	private boolean hasSdcard() {
		// Only the fully mounted state counts; read-only media returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param bm
	 *            将bitmap转换成文件，保存到本地
	 * @throws IOException
	 */
	public void saveBitmap(Bitmap bm, String fileName) throws IOException {
		// fileName carries its own leading slash and folder and is resolved under the external
		// storage root.
		File image_file = new File(Environment.getExternalStorageDirectory(),
				fileName);

		// 若该文件夹不存在则创建它
		File dir_file = image_file.getParentFile();
		if (!dir_file.exists()) {
			image_file.mkdirs();
		}

		// 若该文件存在则删除它
		if (image_file.exists()) {
			image_file.delete();
		}

		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(image_file));
		// PNG is lossless, so Bitmap.compress ignores the quality value of 100.
		bm.compress(Bitmap.CompressFormat.PNG, 100, bos);

		bos.flush();
		bos.close();
	}

	/**
	 * 
	 * @param image
	 *            质量压缩方法
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Integer division truncates, so the loop repeats only at 103424 bytes or more; for
		// example, 250000 bytes gives 244, so the image is compressed again at 90, then 80, and so
		// on.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset(); // 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Decoding the compressed bytes yields a new bitmap carrying the JPEG loss, while the
		// input bitmap stays unchanged.
		return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	}

}
