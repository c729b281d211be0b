/*
 * Stand-in for the REST client of the maker's REST library, which can't be had here. It sends the
 * requests for real with Jersey's client.
 */
package com.belnoro.rest.client;

import com.belnoro.rest.exceptions.EmptyResultException;
import com.belnoro.rest.exceptions.UnprocessableEntityException;

import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.ServerErrorException;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.Response;

import java.util.Map;

import org.glassfish.jersey.client.ClientProperties;

/**
 * Sends a request to {url}/{path} with the given query parameters. A successful answer is handed
 * back open, for the caller to read and close.
 */
public final class RestGenericClient {
    private static final Client CLIENT = ClientBuilder.newClient();

    private RestGenericClient() {
    }

    public static Response post(String url, String path, String body, String contentType, String accept,
                                boolean followRedirects, Map<String, Object> queryParameters)
            throws EmptyResultException, UnprocessableEntityException {
        return checked(request(url, path, accept, followRedirects, queryParameters)
                .post(Entity.entity(body, contentType)));
    }

    public static Response get(String url, String path, String accept, boolean followRedirects,
                               Map<String, Object> queryParameters)
            throws EmptyResultException, UnprocessableEntityException {
        return checked(request(url, path, accept, followRedirects, queryParameters).get());
    }

    private static Invocation.Builder request(String url, String path, String accept, boolean followRedirects,
                                              Map<String, Object> queryParameters) {
        WebTarget target = CLIENT.target(url).path(path);
        for (Map.Entry<String, Object> parameter : queryParameters.entrySet()) {
            target = target.queryParam(parameter.getKey(), parameter.getValue());
        }
        return target.request(accept).property(ClientProperties.FOLLOW_REDIRECTS, followRedirects);
    }

    /**
     * 500 throws InternalServerErrorException, 422 UnprocessableEntityException with the answer's
     * text, any other error status jakarta's exception for its class, and an answer without a body
     * EmptyResultException.
     */
    private static Response checked(Response response) throws EmptyResultException, UnprocessableEntityException {
        final int status = response.getStatus();
        if (status == 422) {
            throw new UnprocessableEntityException(response.readEntity(String.class));
        }
        if (status >= 400) {
            response.close();
            if (status == 500) {
                throw new InternalServerErrorException(response);
            }
            throw status < 500 ? new ClientErrorException(response) : new ServerErrorException(response);
        }
        if (!response.hasEntity()) {
            response.close();
            throw new EmptyResultException("No body in the answer with status " + status + ".");
        }
        return response;
    }
}
