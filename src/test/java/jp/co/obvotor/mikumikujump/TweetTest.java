package jp.co.obvotor.mikumikujump;

import static jp.co.obvotor.TestSupport.dialogMessage;
import static jp.co.obvotor.TestSupport.press;
import static jp.co.obvotor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jp.co.obvotor.framework.Function;
import jp.co.obvotor.framework.views.TwitterOAuthActivity;
import jp.co.obvotor.mikumikujump.activity.StartActivity;
import twitterstandin.TwitterApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class TweetTest {

	private TwitterApiStandIn twitter;

	@After
	public void stopTwitter() {
		if (twitter != null) {
			twitter.stop();
		}
	}

	private static void tweet(StartActivity launcher) {
		launcher.findViewById(R.id.btnTweet).performClick();
		assertEquals(launcher.getString(R.string.button_tweet_tweet_confirm), dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void thePlayerSignsInThroughTheBrowserThenTweetsTheBestTime() throws Exception {
		twitter = TwitterApiStandIn.start(18089);
		ActivityController<StartActivity> launcher = Robolectric.buildActivity(StartActivity.class).setup();
		launcher.get().findViewById(R.id.btnTweet).performClick();
		assertEquals(launcher.get().getString(R.string.button_tweet_oauth_confirm), dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);

		Intent signIn = shadowOf(launcher.get()).getNextStartedActivity();
		ActivityController<TwitterOAuthActivity> oauth = Robolectric.buildActivity(TwitterOAuthActivity.class, signIn).setup();
		oauth.get().findViewById(R.id.btnTwitterOauth).performClick();
		Intent[] browser = new Intent[1];
		waitFor("the browser", () -> (browser[0] = shadowOf(oauth.get()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());

		// the browser's part: the user approves and the page redirects to the callback
		HttpURLConnection page = (HttpURLConnection) new URL(browser[0].getData().toString()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		String callback = page.getHeaderField("Location");
		assertTrue(callback.startsWith(StartActivity.TWITTER_CALLBACK_URL));
		oauth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
		waitFor("the token", () -> oauth.get().isFinishing());
		assertTrue(Function.loadTwitterToken(launcher.get()).getToken().endsWith("-access"));

		Robolectric.buildActivity(TwitterOAuthActivity.class, signIn).setup();
		assertEquals(launcher.get().getString(R.string.twitter_oauth_exist_token), ShadowToast.getTextOfLatestToast());

		launcher.pause().stop().restart().resume();
		tweet(launcher.get());
		waitFor("the tweet", () -> twitter.posted().size() == 1);
		String expected = launcher.get().getString(R.string.app_name) + "で0秒走りました！（\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}） "
				+ StartActivity.MARKET_URL.replace("?", "\\?") + " " + launcher.get().getString(R.string.twitter_tag);
		assertTrue(twitter.posted().get(0), twitter.posted().get(0).matches(expected));
		waitFor("the success toast", () -> launcher.get().getString(R.string.button_tweet_tweet_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(launcher.get().findViewById(R.id.btnTweet).isEnabled());
	}

	@Test
	public void anUnreachableTwitterShowsTheErrorAndGivesTheButtonsBack() {
		StartActivity launcher = Robolectric.setupActivity(StartActivity.class);
		launcher.getPref().edit().putString("twitter_token", "1-access").putString("twitter_token_secret", "s").commit();
		tweet(launcher);
		waitFor("the error toast", () -> launcher.getString(R.string.button_tweet_tweet_error).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(launcher.findViewById(R.id.btnStart).isEnabled());
	}
}
