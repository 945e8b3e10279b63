/*
 * Runs DataManager's post, get, patch, delete, sub-data and observer calls against the local
 * backend as a signed-in account. signIn registers and then logs in before each test. The set and
 * get helpers wait for each answer, and the backend's stored documents are read to check what was
 * written. One test also checks that a freshly built deprecated shared CloudDataManager gets 200
 * on its first post.
 */
package com.evrebex.android.Data;

import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.get;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrebex.BackendRule;
import com.evrebex.android.Authentication.AuthenticationHelper;
import com.evrebex.android.Authentication.AuthenticationListener;
import com.evrebex.android.Authentication.LoginAuthenticationListener;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.BadPhotos;
import com.evrebex.app.lemonsdk.domain.Privates;
import com.evrebex.portal.data.cache.CloudDataManager;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    @Rule
    public BackendRule server = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Made fresh for each test in signIn.
     */
    private DataManager dataManager;

    @Before
    public void signIn() {
        dataManager = new DataManager(context);
        // Compatible mode is on for every call these tests make.
        dataManager.setCompatibleMode(true);
        AuthenticationHelper helper = AuthenticationHelper.getInstance(context);
        boolean[] done = {false};
        helper.register("0113800000003", "secret", "lemon_app_key", null, new AuthenticationListener() {
            @Override
            public void succeed(int status) {
                // Login starts only inside the register success callback, so it never runs before
                // the account exists.
                helper.login("0113800000003", "secret", "lemon_app_key", null, new LoginAuthenticationListener() {
                    @Override
                    public void succeed(String id) {
                        done[0] = true;
                    }

                    @Override
                    public void failure(int status, String message) {
                    }
                });
            }

            @Override
            public void failure(int status, String message) {
            }
        });
        // Only a login success sets the flag; any failure leaves it false, and await then times
        // out.
        await(() -> done[0]);
    }

    private static JSONObject json(String key, String value) {
        try {
            return new JSONObject().put(key, value);
        } catch (org.json.JSONException e) {
            // Wrapped in an unchecked exception so the helper can be called inside lambdas.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A BadPhotos document with only these two fields set.
     */
    private static BadPhotos badPhoto(String accountId, String photoId) {
        BadPhotos badPhoto = new BadPhotos();
        badPhoto.setAccountID(accountId);
        badPhoto.setPhotoID(photoId);
        return badPhoto;
    }

    @Test
    public void postGetPatchAndDeleteDocuments() {
        Object[] posted = set(l -> dataManager.post(badPhoto("a1", "p1")).execute(l));
        assertEquals(200, posted[0]);
        // The answered document carries the id the server assigned.
        String id = ((BadPhotos) posted[1]).getId();
        set(l -> dataManager.post(badPhoto("a2", "p1")).execute(l));
        // After a second post for another account, exactly one stored document has the first id,
        // so the ids differ.
        assertEquals(1, server.backend.documents("badphotos").stream().filter(d -> d.get("id").getAsString().equals(id)).count());

        // The listener type is given explicitly because get is generic over the data class.
        List<BadPhotos> byId = get((GetDataListener<BadPhotos> l) -> dataManager.get(BadPhotos.class, id).execute(l));
        assertEquals("a1", byId.get(0).getAccountID());
        // A null id plus where filters by field, so only the a2 document matches.
        List<BadPhotos> byWhere = get((GetDataListener<BadPhotos> l) -> dataManager.get(BadPhotos.class, null).where(json("accountID", "a2")).execute(l));
        assertEquals(1, byWhere.size());
        assertEquals("a2", byWhere.get(0).getAccountID());

        // Patching by id changes photoID, which then reads back as p9.
        assertEquals(200, set(l -> dataManager.patch(BadPhotos.class, id).update(json("photoID", "p9")).execute(l))[0]);
        List<BadPhotos> patched = get((GetDataListener<BadPhotos> l) -> dataManager.get(BadPhotos.class, id).execute(l));
        assertEquals("p9", patched.get(0).getPhotoID());

        assertEquals(200, set(l -> dataManager.delete(BadPhotos.class, id).execute(l))[0]);
        // Deleting by id leaves only the a2 document.
        assertEquals(1, server.backend.documents("badphotos").size());
        // That document still has photoID p1, so the filtered delete removes it and nothing is
        // left.
        assertEquals(200, set(l -> dataManager.delete(BadPhotos.class, null).where(json("photoID", "p1")).execute(l))[0]);
        assertTrue(server.backend.documents("badphotos").isEmpty());
    }

    @Test
    public void deprecatedSharedManagerSignedInFromItsFirstCall() {
        // Clears the shared instance so getCloudDataManager builds a new one in this test.
        ReflectionHelpers.setStaticField(DataManager.class, "sCloudDataManager", null);
        CloudDataManager shared = DataManager.getCloudDataManager(context);
        shared.setCompatibleMode(true);
        assertEquals(200, set(l -> shared.post(badPhoto("a1", "p1")).execute(l))[0]);
    }

    @Test
    public void subDataAndRegisteredObservers() {
        String parentId = ((BadPhotos) set(l -> dataManager.post(badPhoto("a1", "p1")).execute(l))[1]).getId();
        Privates privates = new Privates();
        privates.setPrivateState(1);
        // Posts Privates as a child of the first document.
        assertEquals(200, set(l -> dataManager.postSubData(BadPhotos.class, parentId, privates).execute(l))[0]);
        JsonObject stored = server.backend.documents("privates").get(0);
        // The backend stores the parent id on the child in a badphotoID field.
        assertEquals(parentId, stored.get("badphotoID").getAsString());

        // Reads the children of that parent; the one posted has private state 1.
        List<Privates> sub = get((GetDataListener<Privates> l) -> dataManager.getSubData(BadPhotos.class, parentId, Privates.class).execute(l));
        assertEquals(1, sub.get(0).getPrivateState());

        Object[] told = new Object[1];
        dataManager.registerObserver(new GetDataListener<BadPhotos>() {
            @Override
            public void onGetData(int action, List<BadPhotos> data) {
                told[0] = data;
            }
        }, BadPhotos.class);
        // No listener is given, so the answer reaches only the registered observer.
        dataManager.get(BadPhotos.class, parentId).execute();
        await(() -> told[0] != null);
        // The observer receives the document read by id.
        assertEquals(parentId, ((List<BadPhotos>) told[0]).get(0).getId());
    }
}
