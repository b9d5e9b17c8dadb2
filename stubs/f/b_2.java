/*
 * Stand-in for androidx.appcompat's AppCompatActivity (not served): an activity whose fragment
 * manager, under the shortened names the app calls, is the framework's.
 */
package f;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class b_2 extends Activity {

    /** getSupportFragmentManager(). */
    public final Manager x() {
        return new Manager(getFragmentManager());
    }

    public static final class Manager {
        private final FragmentManager manager;

        Manager(FragmentManager manager) {
            this.manager = manager;
        }

        /** beginTransaction(). */
        public Transaction n() {
            return new Transaction(manager.beginTransaction());
        }
    }

    public static final class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** add(containerViewId, fragment). */
        public Transaction b(int containerViewId, Fragment fragment) {
            transaction.add(containerViewId, fragment);
            return this;
        }

        /** commit(). */
        public int h() {
            return transaction.commit();
        }
    }
}
