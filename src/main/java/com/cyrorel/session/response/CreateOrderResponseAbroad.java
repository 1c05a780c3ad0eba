/*
 * Order answer; getOrderNo is null when the server sent no orderNo.
 */
package com.cyrorel.session.response;

public class CreateOrderResponseAbroad extends AbstractBaseResponse {

    public CreateOrderResponseAbroad(String content) {
        setResponseJson(content);
    }

    public String getOrderNo() {
        return getResponseString("orderNo");
    }
}
