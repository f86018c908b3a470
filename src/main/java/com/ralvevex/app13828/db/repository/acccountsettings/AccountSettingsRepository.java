/*
 * Stores a single AccountSettings record in the default Realm, converting through
 * RAccountSettings. add replaces whatever is stored, and first reads it back. close releases the
 * Realm instance opened when the repository was created.
 */
package com.ralvevex.app13828.db.repository.acccountsettings;

import com.ralvevex.app13828.db.RealmUtils;
import com.ralvevex.app13828.db.model.RealmConvertAdapter;
import com.ralvevex.app13828.db.model.accountsettings.RAccountSettings;
import com.ralvevex.app13828.db.repository.Repository;
import com.ralvevex.app13828.model.account.AccountSettings;

import io.realm.Realm;

public class AccountSettingsRepository extends Repository<AccountSettings> {

    private final Realm mRealm = Realm.getDefaultInstance();

    public void add(AccountSettings accountSettings) {
        // Clearing the table before adding leaves only the new settings for first() to read. The
        // clear and the insert run as two separate transactions.
        RealmUtils.removeAll(mRealm, RAccountSettings.class);
        RealmConvertAdapter<AccountSettings> converter = new RAccountSettings();
        RealmUtils.add(mRealm, accountSettings, converter);
    }

    public void remove(AccountSettings accountSettings) {

    }

    public void close() {
        mRealm.close();
    }

    @Override
    public AccountSettings first() {
        RealmConvertAdapter<AccountSettings> converter = new RAccountSettings();
        return RealmUtils.first(mRealm, RAccountSettings.class, converter);
    }

}
