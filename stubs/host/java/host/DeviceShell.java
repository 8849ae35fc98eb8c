/*
 * The start: the device shell. Boots the app under Robolectric on the device stand-in, starts the
 * server stand-in with a seed file, then carries out a script of host actions, one a line, and
 * prints each result. Run it as README says: mvn -B -q test -Dtest=DeviceShell -Dseed=FILE -Dscript=FILE
 *
 * Script lines (# starts a comment); extras are name=value (a String), name:bool=, name:int=,
 * name:long= or name:strings=a,b:
 *   signin                                   sign in through the app's sign-in activity
 *   query URI [columns=A,B] [SELECTION]     print the rows of a content URI
 *   insert|update URI name=value...          write a content URI
 *   delete URI [SELECTION]
 *   activity CLASS [action=A] [data=D] extras...
 *   service CLASS|ACTION extras...           start a service as another app would
 *   broadcast ACTION extras...
 *   sync AUTHORITY extras...                 run the app's sync adapter for the account
 *   plugin METHOD extras...                  call the social plugin as the framework does
 *   fire POST_ID click|attachment|context [N] fire a stream row's action as the framework does
 *   decline PERMISSION                       the user declines a permission at the social network
 *   change COLLECTION ID FIELD VALUE         someone changes an object at the social network
 *   unfriend UID                             the user and a friend part at the social network
 *   revoke                                   the social network revokes every token
 *   network on|off                           the phone's network
 *   account add NAME|remove|replace NAME     the phone gains, loses or swaps the account, and says so
 *   platform VERSION|none                    the platform package, installed in a version or not
 *   click positive|negative                  a person taps a button of the dialog shown last
 *   post MESSAGE                             a person posts a message in the open web dialog
 *   expire DAYS                              the stored token expires in that many days
 *   requests                                 print what the server was asked since last time
 *   engine OPERATION {JSON params}           run an engine operation as another app would
 *   server COLLECTION [ID]                   print what the server stand-in holds
 */
package host;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceShell {

    @Test
    public void run() throws Exception {
        String seed = System.getProperty("seed", "src/test/resources/seed.json");
        String script = System.getProperty("script");
        Device device = new Device(Seeds.read(seed), System.out::println);
        List<String> lines = script == null ? Arrays.asList("signin", "query content://com.htc.sense.socialnetwork.facebook/key_get")
                : Files.readAllLines(Paths.get(script));
        Actions actions = new Actions(device);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                actions.run(line);
                device.report();
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
        }
    }

    /** Reads the extras of a script line into a Bundle. */
    static Bundle extras(List<String> words) {
        Bundle extras = new Bundle();
        for (String word : words) {
            int eq = word.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = word.substring(0, eq);
            String value = word.substring(eq + 1);
            if (name.endsWith(":bool")) {
                extras.putBoolean(name.substring(0, name.length() - 5), Boolean.parseBoolean(value));
            } else if (name.endsWith(":int")) {
                extras.putInt(name.substring(0, name.length() - 4), Integer.parseInt(value));
            } else if (name.endsWith(":long")) {
                extras.putLong(name.substring(0, name.length() - 5), Long.parseLong(value));
            } else if (name.endsWith(":strings")) {
                extras.putStringArray(name.substring(0, name.length() - 8), value.split(","));
            } else {
                extras.putString(name, value);
            }
        }
        return extras;
    }

    static ContentValues values(List<String> words) {
        ContentValues values = new ContentValues();
        Bundle extras = extras(words);
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Boolean) {
                values.put(key, (Boolean) value);
            } else if (value instanceof Number) {
                // Every number, including an :int extra, is written as a long. A real caller could
                // put an Integer into ContentValues instead.
                values.put(key, ((Number) value).longValue());
            } else {
                values.put(key, String.valueOf(value));
            }
        }
        return values;
    }

    static Intent intent(String action, List<String> words) {
        Intent intent = action == null ? new Intent() : new Intent(action);
        for (String word : words) {
            if (action == null && word.startsWith("action=")) {
                intent.setAction(word.substring(7));
            } else if (word.startsWith("data=")) {
                intent.setData(Uri.parse(word.substring(5)));
            }
        }
        Bundle extras = extras(words);
        if (action == null) {
            extras.remove("action");
        }
        extras.remove("data");
        intent.putExtras(extras);
        return intent;
    }
}
