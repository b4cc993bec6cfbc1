/*
 * Runs the Twitter OAuth sign-in in two steps. A button press fetches a request token on a worker
 * thread and opens its authorization page in the browser. The browser then returns to this
 * activity with the callback URL, and onNewIntent exchanges the token and verifier for an access
 * token, saves it and finishes. The request token is kept in a field between the two steps;
 * network calls run off the UI thread and all UI work is posted back to it.
 */
package jp.co.obvotor.framework.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import jp.co.obvotor.framework.Function;
import jp.co.obvotor.framework.R;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter認証画面（ブラウザで認証し、コールバックURLで戻ってくる）
 */
public class TwitterOAuthActivity extends ParentActivity {

	/** コールバックURL */
	private String callbackUrl;

	/** Twitter */
	private Twitter twitter;

	/** リクエストトークン */
	private RequestToken requestToken;

	@Override
	protected Integer getLayoutId() {
		return R.layout.twitteroauth;
	}

	@Override
	protected void subCreate() {
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry the callback URL, key and secret extras; without any
		// extras getExtras returns null.
		callbackUrl = extras.getString("PARAM_TWITTER_TO_OAUTH_ACTIVITY_CALLBACK_URL");
		twitter = Function.getTwitterInstance(this, extras.getString("PARAM_TWITTER_TO_OAUTH_ACTIVITY_KEY"),
				extras.getString("PARAM_TWITTER_TO_OAUTH_ACTIVITY_SECRET"), false);

		setButton(R.id.btnTwitterOauth);

		// 認証済みの場合
		if (Function.loadTwitterToken(this) != null) {
			// Only informs the user: the screen stays open, and a new sign-in can still be
			// started.
			CustomToast.showLong(context, R.string.twitter_oauth_exist_token);
		}
	}

	@Override
	protected void onClickSub(View v, int id) {
		if (id == R.id.btnTwitterOauth) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// リクエストトークンを取得してブラウザで認証する
						requestToken = twitter.getOAuthRequestToken(callbackUrl);
						final Uri uri = Uri.parse(requestToken.getAuthorizationURL());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								startActivity(new Intent(Intent.ACTION_VIEW, uri));
								setButtonEnabled(true);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						showFailure();
					}
				}
			}).start();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// ブラウザからのコールバック
		Uri uri = intent.getData();
		// Ignores intents with no data, intents that arrive before a request token exists, and
		// intents carrying a different URL.
		if (uri == null || requestToken == null || !uri.toString().startsWith(callbackUrl)) {
			return;
		}
		final String verifier = uri.getQueryParameter("oauth_verifier");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Function.saveTwitterAccessToken(activity, accessToken);
							finish();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					showFailure();
				}
			}
		}).start();
	}

	/**
	 * 認証の失敗を表示する
	 */
	private void showFailure() {
		// Posted to the UI thread because both callers run on worker threads; enabling the button
		// again lets the user retry.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomToast.showLong(context, R.string.button_tweet_failure);
				setButtonEnabled(true);
			}
		});
	}
}
