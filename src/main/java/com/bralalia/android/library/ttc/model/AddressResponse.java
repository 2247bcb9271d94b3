/*
 * Holds an address lookup reply as a list of results, each made of named address components with
 * type tags.
 */
package com.bralalia.android.library.ttc.model;

import java.util.List;

public class AddressResponse {
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public static class Result {
        private List<AddressComponent> address_components;

        public List<AddressComponent> getAddress_components() {
            return address_components;
        }
    }

    /**
     * One named part of an address; its types array can tag it with several kinds at once.
     */
    public static class AddressComponent {
        private String long_name;
        private String[] types;

        public String getLong_name() {
            return long_name;
        }

        public String[] getTypes() {
            return types;
        }
    }
}
