/*
 * Holds one AppGraphql value, which callers read through a getter.
 */
package com.torlera.snaptubealt.AppModels;

public class ResponseModel {
    private AppGraphql graphql;

    public AppGraphql getGraphql() {
        return graphql;
    }
}
