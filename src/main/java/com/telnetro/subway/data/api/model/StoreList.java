/*
 * A typed RealmList of Store, built empty or from given stores.
 */
package com.telnetro.subway.data.api.model;

import io.realm.RealmList;

public class StoreList extends RealmList<Store> {

    public StoreList() {}

    public StoreList(Store... store) {
        super(store);
    }

}
