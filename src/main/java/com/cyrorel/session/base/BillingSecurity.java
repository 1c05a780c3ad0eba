package com.cyrorel.session.base;

import com.cyrorel.util.Loader;

/**
 * The credentials of the GraphQL requests: the first three are sent as headers, and all four
 * sign the request.
 */
public class BillingSecurity {
    /**
     * The credentials used in sandbox mode, also from the hidden-strings library.
     */
    public static BillingSecurity securitySandboxApollo = new BillingSecurity(
            Loader.accessApollo(0), Loader.accessApollo(1), Loader.accessApollo(2), Loader.accessApollo(3));

    public String accessId;
    public String accessType;
    public String accessPasswd;
    public String seed;

    public BillingSecurity(String accessId, String accessType, String accessPasswd, String seed) {
        this.accessId = accessId;
        this.accessType = accessType;
        this.accessPasswd = accessPasswd;
        this.seed = seed;
    }
}
