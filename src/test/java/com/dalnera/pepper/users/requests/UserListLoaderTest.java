/*
 * Robolectric test that UserListLoader.getSortedUsers gathers users from every page of the
 * contacts listing. The page size is 1, so each matched user sits on its own page. Zed signs up
 * before Amy, yet the expected order is Amy then Zed. So the result is ordered by name, not by
 * sign-up order or id.
 */
package com.dalnera.pepper.users.requests;

import static org.junit.Assert.assertEquals;


import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.contacts.model.Contact;
import com.dalnera.pepper.contacts.upload.ContactsUpdateRequest;
import com.dalnera.pepper.users.model.PepperUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserListLoaderTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void sortedUsersCollectsEveryPageOfContactsOnTheService() {
        // With one user per page, the second contact is reachable only by following the next page.
        backend.server.setPageSize(1);
        String zed = backend.signUp("1", "5550201", "Zed Zero", null).getUser().getId();
        String amy = backend.signUp("1", "5550202", "Amy Able", null).getUser().getId();
        backend.signUp("1", "5550203", "Me Myself", null);
        // The contact identifiers are the two accounts' numbers in +E.164 form (country 1), so
        // both are matched on the server.
        backend.execute(new ContactsUpdateRequest(RuntimeEnvironment.getApplication(),
                Arrays.asList(contact("+15550201", "Zed"), contact("+15550202", "Amy"))));

        List<String> ids = new ArrayList<String>();
        for (PepperUser user : UserListLoader.getSortedUsers()) {
            ids.add(user.getId());
        }
        // Amy comes first although her account was created second.
        assertEquals(Arrays.asList(amy, zed), ids);
    }

    /**
     * Only the identifier (the phone number) and the label are set; the rest of Contact stays
     * default.
     */
    private static Contact contact(String number, String name) {
        Contact contact = new Contact();
        contact.setIdentifier(number);
        contact.setLabel(name);
        return contact;
    }
}
