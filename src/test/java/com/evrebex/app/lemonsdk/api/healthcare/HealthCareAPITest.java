package com.evrebex.app.lemonsdk.api.healthcare;

import static com.evrebex.AppDriver.image;
import static com.evrebex.AppDriver.post;
import static com.evrebex.AppDriver.signIn;
import static com.evrebex.AppDriver.signUp;
import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.get;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrebex.BackendRule;
import com.evrebex.android.Authentication.AuthenticationHelper;
import com.evrebex.android.Authentication.AuthenticationListener;
import com.evrebex.app.lemonsdk.android.imageuploader.ImageUploaderManager;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Comments;
import com.evrebex.app.lemonsdk.domain.Count;
import com.evrebex.app.lemonsdk.domain.Exits;
import com.evrebex.app.lemonsdk.domain.Favours;
import com.evrebex.app.lemonsdk.domain.Followers;
import com.evrebex.app.lemonsdk.domain.FriendMessages;
import com.evrebex.app.lemonsdk.domain.Friends;
import com.evrebex.app.lemonsdk.domain.MyMessages;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.evrebex.app.lemonsdk.domain.Tags;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HealthCareAPITest {
    @Rule
    public BackendRule server = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private OpenAPI api;

    @Before
    public void startApi() {
        OpenAPIManager.init(context);
        ImageUploaderManager.init(ImageUploaderManager.TYPE_UPYUN);
        api = OpenAPIManager.getAPI();
        api.setCurAccount(null);
    }

    private int count(Consumer<GetDataListener<Count>> call) {
        return BackendRule.<Count>get(call).get(0).getCount();
    }

    private static byte[] download(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18080" + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private String textOf(String collection, String field) {
        return server.backend.documents(collection).stream().map(d -> d.has(field) ? d.get(field).getAsString() : null).collect(Collectors.joining(","));
    }

    @Test
    public void signUpAndSignIn() {
        Accounts neo = signUp("0113800000011", "neo");
        assertNotNull(neo.getId());
        int[] exists = {0};
        api.register("0113800000011", null, "other", null, new AuthenticationListener() {
            public void succeed(int s) {
            }

            public void failure(int s, String message) {
                exists[0] = s;
            }
        });
        await(() -> exists[0] != 0);
        assertEquals(20033, exists[0]);

        api.logout();
        assertNull(api.getCurAccount());
        assertNull(AuthenticationHelper.getInstance(context).getAccessToken());
        assertEquals(20011, signIn("0113800000011", "wrong"));
        assertEquals(20003, signIn("0119999999999", "secret1"));
        assertEquals(200, signIn("0113800000011", "secret1"));
        assertEquals("neo", api.getCurAccount().getName());

        assertEquals(1, get((GetDataListener<Accounts> l) -> api.isUsernameUsed("neo", l)).size());
        assertTrue(get((GetDataListener<Accounts> l) -> api.isUsernameUsed("trinity", l)).isEmpty());
        assertEquals(neo.getId(), get((GetDataListener<Accounts> l) -> api.getAccountByUid("0113800000011", l)).get(0).getId());
        assertTrue(get((GetDataListener<Exits> l) -> api.isPhoneNumUsed("13800000011", l)).get(0).isExit());
        assertFalse(get((GetDataListener<Exits> l) -> api.isPhoneNumUsed("13800000099", l)).get(0).isExit());

        api.sendPhoneVerificationCode("0113800000012", "4821");
        await(() -> "4821".equals(textOf("verifications", "code")));
    }

    @Test
    public void profileAndAvatar() throws Exception {
        Accounts neo = signUp("0113800000021", "neo");
        assertEquals(200, set(l -> api.modifyUserInfo("Thomas", "neo2", "the one", 0, l))[0]);
        assertEquals("neo2", api.getCurAccount().getName());
        assertEquals("the one", api.getCurAccount().getDescribe());
        Accounts stored = get((GetDataListener<Accounts> l) -> api.getUserInfo(neo.getId(), l)).get(0);
        assertEquals("Thomas", stored.getRealName());
        assertEquals(0, stored.getPrivateState());

        File avatar = image("avatar.jpg", 0xffcc3333);
        assertEquals(200, set(l -> api.changeUserAvatar(avatar.getPath(), l))[0]);
        String path = api.getCurAccount().getPhotoHeadURL();
        assertTrue(path, path.startsWith("/lemon/"));
        assertEquals(path, textOf("accounts", "photoHeadURL"));
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), download(path + "!wall150"));

        assertEquals(200, set(l -> api.changeUserAvatar(null, l))[0]);
        assertNull(api.getCurAccount().getPhotoHeadURL());
        assertNull(get((GetDataListener<Accounts> l) -> api.getUserInfo(neo.getId(), l)).get(0).getPhotoHeadURL());
    }

    @Test
    public void following() {
        Accounts morpheus = signUp("0113800000031", "morpheus");
        Accounts trinity = signUp("0113800000032", "trinity");
        Accounts neo = signUp("0113800000033", "neo");
        assertEquals(200, set(l -> api.addFriend(morpheus.getId(), "morpheus", null, null, l))[0]);
        assertEquals(200, set(l -> api.addFriend(morpheus.getId(), "morpheus", null, null, l))[0]);
        assertEquals(1, get((GetDataListener<Friends> l) -> api.isFollowUser(morpheus.getId(), l)).size());
        assertEquals(morpheus.getId(), get((GetDataListener<Friends> l) -> api.getFriendsList(neo.getId(), 10, 0, 0, 0, l)).get(0).getAccountID());
        assertEquals(1, count(l -> api.getFriendsCount(neo.getId(), l)));

        signIn("0113800000032", "secret1");
        set(l -> api.addFriend(morpheus.getId(), "morpheus", null, null, l));
        List<Followers> followers = get((GetDataListener<Followers> l) -> api.getFollowerList(morpheus.getId(), 10, 0, 0, 0, l));
        assertEquals("trinity", followers.get(0).getAccountName());
        assertEquals(new HashSet<>(Arrays.asList(neo.getId(), trinity.getId())),
                followers.stream().map(Followers::getAccountID).collect(Collectors.toSet()));
        assertEquals(2, count(l -> api.getFollowerCount(morpheus.getId(), l)));
        assertEquals(morpheus.getId(), get((GetDataListener<Accounts> l) -> api.getHotUserList(l)).get(0).getId());
        assertEquals("neo", get((GetDataListener<Accounts> l) -> api.findFriend("NE", l)).get(0).getName());

        assertEquals(200, set(l -> api.cancelFriend(morpheus.getId(), l))[0]);
        assertTrue(get((GetDataListener<Friends> l) -> api.isFollowUser(morpheus.getId(), l)).isEmpty());
        assertEquals(1, count(l -> api.getFollowerCount(morpheus.getId(), l)));
    }

    @Test
    public void photosAndTimeline() throws Exception {
        Accounts morpheus = signUp("0113800000041", "morpheus");
        Photos hisPhoto = post("his", null, null);
        signUp("0113800000042", "trinity");
        post("hers", null, null);
        Accounts neo = signUp("0113800000043", "neo");
        set(l -> api.addFriend(morpheus.getId(), "morpheus", null, null, l));
        Photos mine = post("mine", null, null);
        assertEquals("neo", mine.getAccountName());
        assertTrue(mine.getPhotoURL().startsWith("/lemon/"));
        assertArrayEquals(Files.readAllBytes(new File(context.getCacheDir(), "mine.jpg").toPath()), download(mine.getPhotoURL() + "!timeline640"));

        List<Photos> timeline = get((GetDataListener<Photos> l) -> api.getTimeLine(10, 0, 0, 0, l));
        assertEquals(Arrays.asList(mine.getId(), hisPhoto.getId()), timeline.stream().map(Photos::getId).collect(Collectors.toList()));
        assertEquals(hisPhoto.getId(), get((GetDataListener<Photos> l) -> api.getTimeLine(1, 1, 0, 0, l)).get(0).getId());
        assertEquals(1, get((GetDataListener<Photos> l) -> api.getTimeLine(10, 0, 0, timeline.get(1).getCreateTime(), l)).size());
        assertEquals(1, get((GetDataListener<Photos> l) -> api.getUserTimeLine(morpheus.getId(), 10, 0, 0, 0, l)).size());
        assertEquals(1, count(l -> api.getUserTimeLineCount(neo.getId(), l)));
        assertEquals("his", get((GetDataListener<Photos> l) -> api.getPhoto(hisPhoto.getId(), l)).get(0).getDescribe());
        assertEquals(3, get((GetDataListener<Photos> l) -> api.getPhotoWallList(l)).size());

        assertEquals(200, set(l -> api.reportBadUser(morpheus.getId(), hisPhoto.getId(), l))[0]);
        assertEquals(hisPhoto.getId(), textOf("badphotos", "photoID"));
        assertEquals(200, set(l -> api.deletePhoto(mine.getId(), l))[0]);
        assertEquals(0, count(l -> api.getUserTimeLineCount(neo.getId(), l)));
    }

    @Test
    public void commentsAndFavours() throws Exception {
        Accounts morpheus = signUp("0113800000051", "morpheus");
        Photos photo = post("his", null, null);
        Accounts neo = signUp("0113800000052", "neo");
        Comments comment = new Comments();
        comment.setContent("nice");
        comment.setAccountID(neo.getId());
        comment.setAccountName("neo");
        Comments added = (Comments) set(l -> api.addComment(photo, comment, l))[1];
        Comments reply = new Comments();
        reply.setContent("thanks");
        reply.setReplyAccountID(morpheus.getId());
        set(l -> api.addComment(photo, reply, l));
        List<Comments> comments = get((GetDataListener<Comments> l) -> api.getPhotoDetail(photo.getId(), 5, 0, 0, 0, l));
        assertEquals(Arrays.asList("thanks", "nice"), comments.stream().map(Comments::getContent).collect(Collectors.toList()));
        assertEquals(200, set(l -> api.deleteComment(added, photo, l))[0]);

        assertEquals(200, set(l -> api.favourPhoto(photo, l))[0]);
        assertEquals(200, set(l -> api.favourPhoto(photo, l))[0]);
        Photos counted = get((GetDataListener<Photos> l) -> api.getPhoto(photo.getId(), l)).get(0);
        assertEquals(1, counted.getCommentsCount());
        assertEquals(1, counted.getFavoursCount());
        assertEquals("neo", get((GetDataListener<Favours> l) -> api.getPhotoFavourList(photo.getId(), 10, 0, 0, 0, l)).get(0).getAccountName());
        assertEquals(photo.getPhotoURL(), get((GetDataListener<Favours> l) -> api.getAllFavouredPhotoList(l)).get(0).getPhotoURL());

        assertEquals(200, set(l -> api.cancelFavourPhoto(photo.getId(), l))[0]);
        assertEquals(0, get((GetDataListener<Photos> l) -> api.getPhoto(photo.getId(), l)).get(0).getFavoursCount());
        assertTrue(get((GetDataListener<Favours> l) -> api.getAllFavouredPhotoList(l)).isEmpty());
    }

    @Test
    public void topics() throws Exception {
        signUp("0113800000061", "morpheus");
        api.addTagTest("春天", "/tags/spring.jpg");
        api.addTagTest("夏天", "/tags/summer.jpg");
        await(() -> server.backend.documents("tags").size() == 2);
        assertEquals(2, get((GetDataListener<Tags> l) -> api.getTagList(10, 0, 0, 0, l)).size());
        Tags spring = get((GetDataListener<Tags> l) -> api.findTag("春", l)).get(0);
        assertEquals("/tags/spring.jpg", spring.getImageURL());

        Photos hot = post("a", spring.getId(), null);
        post("b", spring.getId(), null);
        signUp("0113800000062", "neo");
        Photos newest = post("c", spring.getId(), null);
        post("d", null, null);
        set(l -> api.favourPhoto(hot, l));

        assertEquals(newest.getId(), get((GetDataListener<Photos> l) -> api.getTagNewList(spring.getId(), 10, 0, 0, 0, l)).get(0).getId());
        assertEquals(hot.getId(), get((GetDataListener<Photos> l) -> api.getTagHotList(spring.getId(), 10, 0, 0, 0, l)).get(0).getId());
        assertEquals(newest.getId(), get((GetDataListener<Photos> l) -> api.getLatelyTagPhoto(1, 0, 0, 0, l)).get(0).getId());
        assertEquals(2, count(l -> api.getTagJoinCount(spring.getId(), l)));
    }

    @Test
    public void messages() throws Exception {
        Accounts morpheus = signUp("0113800000071", "morpheus");
        Photos photo = post("his", null, null);
        Accounts trinity = signUp("0113800000072", "trinity");
        Photos hers = post("hers", null, null);
        Accounts neo = signUp("0113800000073", "neo");
        set(l -> api.addFriend(morpheus.getId(), "morpheus", null, null, l));
        set(l -> api.favourPhoto(photo, l));
        Comments comment = new Comments();
        comment.setContent("nice");
        comment.setAccountID(neo.getId());
        set(l -> api.addComment(photo, comment, l));

        signIn("0113800000071", "secret1");
        set(l -> api.favourPhoto(hers, l));
        List<MyMessages> mine = get((GetDataListener<MyMessages> l) -> api.getMyMessageList(10, 0, 0, 0, l));
        assertEquals(Arrays.asList(OpenAPI.MessageType.COMMENT, OpenAPI.MessageType.FAVOUR, OpenAPI.MessageType.FOLLOW),
                mine.stream().map(MyMessages::getType).collect(Collectors.toList()));
        assertEquals("nice", mine.get(0).getContent());
        assertEquals(3, count(l -> api.getUnreadMessageCount(l)));
        assertEquals(200, set(l -> api.clearUnreadMessageCount(l))[0]);
        assertEquals(0, count(l -> api.getUnreadMessageCount(l)));

        signIn("0113800000073", "secret1");
        List<FriendMessages> friends = get((GetDataListener<FriendMessages> l) -> api.getFriendMessageList(10, 0, 0, 0, l));
        assertEquals(1, friends.size());
        assertEquals(trinity.getId(), friends.get(0).getTargetAccountID());
        assertEquals(OpenAPI.MessageType.FAVOUR, friends.get(0).getType());
    }
}
