/*
 * Public, mutable set of host address strings plus the log level used by ApolloHttpLogInterceptor,
 * defaulting to BASIC.
 */
package com.cyrorel.data;

import com.cyrorel.apollo.ApolloHttpLogInterceptor;

public class HostParams {
    public String hostAbroad;
    public String hostAbroadLog;
    public String hostAbroadWeb;
    public String hostAbroadApollo;
    public String hostCashierAbroadWeb;
    public ApolloHttpLogInterceptor.Level hostAbroadApolloLogLevel = ApolloHttpLogInterceptor.Level.BASIC;
}
