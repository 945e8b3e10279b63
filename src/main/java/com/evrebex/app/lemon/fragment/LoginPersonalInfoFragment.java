/*
 * Lets a newly signed-in user choose a nickname and avatar before the main screen opens. When the
 * arguments name a social login type, the name field and avatar are first filled from that
 * platform's profile through SocializeLogin. Pressing next checks the nickname locally, then
 * chains three async server calls: check whether the name is taken, set it as the account name,
 * and upload an avatar if there is one, saving the current account locally after each success. The
 * button's enabled state and isBtnLocked act as one shared lock that every failure branch
 * releases, and the host activity's callback runs only when the whole chain succeeds.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.android.Utils.Log;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.data.AccountDataUtil;
import com.evrebex.app.lemon.socialize.LemonSocial;
import com.evrebex.app.lemon.socialize.SOCIAL_MEDIA;
import com.evrebex.app.lemon.socialize.SocializeLogin;
import com.evrebex.app.lemon.util.HeadPhotoUtil;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.util.RegisterUtil;
import com.evrebex.app.lemon.util.StringUtil;
import com.evrebex.app.lemon.view.WaittingDialog;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Map;

public class LoginPersonalInfoFragment extends LemonFragment {
	public static final String TAG = LoginPersonalInfoFragment.class.getSimpleName();

	private OnLoginPersonalInfoFragmentListener mCallback;
	/**
	 * Kept in step with the edit text by afterTextChanged; it starts empty, so pressing next
	 * before typing shows the empty-name toast.
	 */
	private String userName = "";
	private OpenAPI openAPI;
	private EditText nameEditText;
	private ImageView avatarView;
	private Button loginBtn;
	private HeadPhotoUtil mHeadPhotoUtil;

	// 第三方微博使用
	private SocializeLogin mSocialLogin;
	// 第三方头像路径
	private String mProfileHeadPath;

	private WaittingDialog mWaittingDialog;

	/**
	 * The host activity must implement this, since onAttach casts to it; onEnterMainActivity is
	 * always called with a null bundle, and only once the last step of registration succeeds.
	 */
	public interface OnLoginPersonalInfoFragmentListener {
		public void onEnterMainActivity(Bundle bundle);
	}

	private String mType;
	/**
	 * True while a submission is in flight, so that editing the name cannot re-enable the button
	 * through the TextWatcher.
	 */
	private boolean isBtnLocked;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isBtnLocked = false;
		openAPI = OpenAPIManager.getAPI();
		mSocialLogin = new SocializeLogin(getActivity());

		// When there are no arguments, mType stays null, which getUserInfo treats like "01" and
		// skips.
		Bundle extra = getArguments();
		if (extra != null) {
			mType = extra.getString("type");
		}
	}

	/**
	 * Each of the three social codes shows the loading dialog and requests the profile; the
	 * branches differ only in the platform constant and in how the image url is read. Any other
	 * code does nothing.
	 */
	private void getUserInfo(String type) {
		// 02：qq
		// 03：sinaweibo
		// 04：renren
		if (type == null || type.equals("01")) {
			return;
		}

		if (type.equals("03")) {
			createLoadingDialog();
			mSocialLogin.getPlatformInfo(SOCIAL_MEDIA.SHARE_SINA_WEIBO,
					new LemonSocial.DataListener() {
						@Override
						public void success(Map<String, Object> data) {
							destroyLoadingDialog();
							String name = (String) data.get("screen_name");
							// Setting the text fires the TextWatcher, so userName and the button
							// state update just as if the user had typed the name.
							if (nameEditText != null && name != null) {
								nameEditText.setText(name);
							}

							// Kept so that getHeadUrl can fall back to the cached copy of this
							// image when the user picks no photo of their own.
							mProfileHeadPath = (String) data
									.get("profile_image_url");
							if (avatarView != null) {
								ImageUtil.getImage(mProfileHeadPath,
										avatarView);
							}
						}

						@Override
						public void failure() {
							destroyLoadingDialog();
							Toast.makeText(getActivity(),
									"获取昵称头像失败，请手动添加", Toast.LENGTH_SHORT)
									.show();
						}
					});
		} else if (type.equals("02")) {
			createLoadingDialog();
			mSocialLogin.getPlatformInfo(SOCIAL_MEDIA.SHARE_QZONE,
					new LemonSocial.DataListener() {
						@Override
						public void success(Map<String, Object> data) {
							destroyLoadingDialog();
							String name = (String) data.get("screen_name");
							if (nameEditText != null && name != null) {
								nameEditText.setText(name);
							}

							mProfileHeadPath = (String) data
									.get("profile_image_url");
							if (avatarView != null) {
								ImageUtil.getImage(mProfileHeadPath,
										avatarView);
							}
						}

						@Override
						public void failure() {
							destroyLoadingDialog();
							Toast.makeText(getActivity(),
									"获取昵称头像失败，请手动添加", Toast.LENGTH_SHORT)
									.show();
						}
					});
		} else if (type.equals("04")) {
			createLoadingDialog();
			mSocialLogin.getPlatformInfo(SOCIAL_MEDIA.SHARE_RENREN,
					new LemonSocial.DataListener() {
						@Override
						public void success(Map<String, Object> data) {
							destroyLoadingDialog();
							String name = (String) data.get("screen_name");
							if (nameEditText != null && name != null) {
								nameEditText.setText(name);
							}

							// Here the url is read with toString and only when present, so a
							// missing url leaves any earlier path in place instead of setting it
							// to null.
							Object mInnerUrl = data.get("profile_image_url");
							if (mInnerUrl != null) {
								mProfileHeadPath = mInnerUrl.toString();
							}
							if (avatarView != null) {
								ImageUtil.getImage(mProfileHeadPath,
										avatarView);
							}
						}

						@Override
						public void failure() {
							destroyLoadingDialog();
							Toast.makeText(getActivity(),
									"获取昵称头像失败，请手动添加", Toast.LENGTH_SHORT)
									.show();
						}
					});

		}

	}

	/**
	 * Builds at most one dialog; because destroyLoadingDialog resets the field to null, the next
	 * call creates a fresh one.
	 */
	private void createLoadingDialog() {
		if (mWaittingDialog == null) {
			mWaittingDialog = WaittingDialog.createDialog(getActivity(),
					getString(R.string.loading_tip));
		}
	}

	private void destroyLoadingDialog() {
		if (mWaittingDialog != null) {
			mWaittingDialog.dismiss();
			mWaittingDialog = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(
				R.layout.fragment_personal_info_layout, null);

		TextView title = (TextView) fragmentView
				.findViewById(R.id.personal_info);
		String titleStr = getString(R.string.personal_info);
		title.setText(titleStr);

		ImageView backBtn = (ImageView) fragmentView.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回
				getActivity().onBackPressed();
			}
		});

		loginBtn = (Button) fragmentView.findViewById(R.id.next_step);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first that fails: empty, longer than 10
				// characters (an 11-character name stops here), characters rejected by
				// isValidTagAndAlias, and finally the reserved word.
				if (StringUtil.isEmpty(userName)) {
					Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (userName.length() > 10) {
					Toast.makeText(getActivity(), "昵称长度最多为10位",
							Toast.LENGTH_SHORT).show();
				} else if (!StringUtil.isValidTagAndAlias(userName)) {
					Toast.makeText(getActivity(), "昵称只能为中文、英文和数字",
							Toast.LENGTH_SHORT).show();
				} else if (isContainFalseCode(userName)) {
					Toast.makeText(getActivity(), "该昵称不允许注册，请重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					// 进入主页处理
					modifyInfo();
				}
			}
		});

		nameEditText = (EditText) fragmentView.findViewById(R.id.et_user_name);
		nameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!isBtnLocked) {
					// A non-empty field enables the button and an empty one disables it, but only
					// while no request is pending.
					if (nameEditText.getText().length() > 0) {
						loginBtn.setEnabled(true);
					} else {
						loginBtn.setEnabled(false);
					}
				}
				// Updated even while locked, so the name that is sent is whatever the field holds
				// at the moment of the tap.
				userName = nameEditText.getText().toString();
			}
		});

		avatarView = (ImageView) fragmentView.findViewById(R.id.image_avatar);
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAvatar();
			}
		});

		// Receives the picker results forwarded by onActivityResult, and getHeadUrl later reads
		// the chosen photo's path from it.
		mHeadPhotoUtil = new HeadPhotoUtil(this, avatarView);

		// Called only after the views are bound, so the profile callbacks can fill nameEditText
		// and avatarView.
		getUserInfo(mType);

		return fragmentView;
	}

	/**
	 * Returns true when the name contains the fixed reserved word; null returns false.
	 */
	private boolean isContainFalseCode(String userName) {
		if(userName != null && userName.contains("青柠"))
			return true;
		else
			return false;
	}

	/**
	 * Locks the button, then asks the server whether the name is in use; the rename and avatar
	 * upload nest inside that reply.
	 */
	private void modifyInfo() {
		// 禁用注册按钮，防止多次提交
		loginBtn.setEnabled(false);
		isBtnLocked = true;

		// 找后端判断用户名是否存在
		openAPI.isUsernameUsed(userName, new GetDataListener<Accounts>() {
			@Override
			public void onGetData(int resultCode, List<Accounts> list) {
				// The activity may have gone while the request was pending; returning here avoids
				// touching views or showing toasts with no context.
				Context iContext = getActivity();
				if (iContext == null) {
					// 说明activity已经退出,则不继续处理
					return;
				}

				// 200 and 404 both count as an answer from the server; a null or empty list, or the
				// name this account already took on an earlier tap, means the name is free, and any
				// other code is treated as a failed registration.
				if (resultCode == StaticDef.RESULT_SUCCESS || resultCode == StaticDef.RESULT_NOT_FOUND) {
					// 存在或者不存在都处理
					if (list == null || list.isEmpty() || userName.equals(openAPI.getCurAccount().getName())) {
						// 用户名未被使用
						RegisterUtil.userName = userName;

						// The name is stored in RegisterUtil.userName first, and that static value
						// is what modifyUserInfo receives, with its other arguments null or 0.
						Log.e("openAPI.getCurAccount().getName() = "
								+ openAPI.getCurAccount().getName());

						// 调用Api修改昵称
						openAPI.modifyUserInfo(null, RegisterUtil.userName,
								null, 0, new SetDataListener() {

									@Override
									public void onSetData(int resultCode,
											Object data) {
										Context iContext = getActivity();
										if (resultCode == StaticDef.RESULT_SUCCESS) {
											// The url is resolved only after the rename succeeds;
											// a non-empty url leads to an avatar upload before the
											// main screen opens, while null or "" goes straight to
											// it.
											String url = getHeadUrl();
											// 每次成功后保存本地
											AccountDataUtil.saveCurAccount(
													getActivity(), openAPI.getCurAccount());
											if (iContext != null) {
												Log.e("url = mHeadPhotoUtil.getHeadUrl(); "
														+ url);
												if (url != null
														&& !url.equals("")) {
													openAPI.changeUserAvatar(url,
															new SetDataListener() {

																@Override
																public void onSetData(
																		int resultCode,
																		Object data) {
																	Context iContext = getActivity();
																	if (iContext != null) {
																		// Only a successful upload opens the main screen; on
																		// failure the lock is released, and tapping again
																		// restarts from the name check.
																		if (resultCode == StaticDef.RESULT_SUCCESS) {
																			//保存当前账号
																			AccountDataUtil.saveCurAccount(getActivity(),
																					openAPI.getCurAccount());
																			mCallback
																					.onEnterMainActivity(null);
																		} else {
																			Toast.makeText(
																					getActivity(),
																					"头像上传失败，请重试。",
																					Toast.LENGTH_SHORT)
																					.show();
																			// 启用注册按钮
																			loginBtn.setEnabled(true);
																			isBtnLocked = false;
																		}
																	}
																}
															});
												} else {
													mCallback
															.onEnterMainActivity(null);
												}
											}
										} else {
											// 提示修改失败
											if (iContext != null) {
												// The message is prefixed with the server's result
												// code, e.g. 500 followed by the failure text.
												Toast toast = Toast
														.makeText(
																iContext,
																resultCode
																		+ "修改失败，请重试。",
																Toast.LENGTH_SHORT);

												toast.show();

												// 启用注册按钮
												loginBtn.setEnabled(true);
												isBtnLocked = false;
											}
										}
									}
								});

					} else {
						// 返回的数据不为空，提示用户名被占用
						Toast.makeText(getActivity(), "该昵称已存在，请修改。",
								Toast.LENGTH_SHORT).show();
						// 启用注册按钮
						loginBtn.setEnabled(true);
						isBtnLocked = false;
					}
				} else {
					Toast.makeText(getActivity(), "注册失败，请重试。",
							Toast.LENGTH_SHORT).show();
					// 启用注册按钮
					loginBtn.setEnabled(true);
					isBtnLocked = false;
				}
			}
		});
	}

	/**
	 * Prefers the photo path chosen through HeadPhotoUtil; otherwise it looks up the disc-cache
	 * file that ImageLoader stores under the social profile url, and returns null when neither
	 * exists.
	 */
	private String getHeadUrl() {
		String mHeadUrl = null;

		if (mHeadPhotoUtil != null) {
			mHeadUrl = mHeadPhotoUtil.getHeadUrl();
		}

		// 没有自选头像时使用第三方头像的本地缓存文件
		if (mHeadUrl == null && mProfileHeadPath != null) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			File file = imageLoader.getDiscCache().get(mProfileHeadPath);
			// If the profile image is not yet in the disc cache, the url stays null and the avatar
			// upload is skipped.
			if (file != null && file.exists()) {
				mHeadUrl = file.getPath();
			}
		}

		return mHeadUrl;
	}

	private void setAvatar() {
		if (mHeadPhotoUtil != null) {
			mHeadPhotoUtil.startSelectHeadPhoto(false);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast is done at attach time, so a host that does not implement the listener
			// fails at once with a clearer message.
			this.mCallback = (OnLoginPersonalInfoFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implements OnLoginPersonalInfoFragmentListener");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result without filtering by request code.
		if (mHeadPhotoUtil != null) {
			mHeadPhotoUtil.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A clickable span that shows its keyword in a long toast; it takes its context from the
	 * enclosing fragment, so it needs that fragment to be attached.
	 */
	public class MyKeywordSpan extends ClickableSpan {
		String mKeyword;

		public MyKeywordSpan(String str) {
			mKeyword = str;
		}

		@Override
		public void onClick(View widget) {
			Context ctx = LoginPersonalInfoFragment.this.getActivity();
			Toast.makeText(ctx, mKeyword, Toast.LENGTH_LONG).show();
		}
	}
}
