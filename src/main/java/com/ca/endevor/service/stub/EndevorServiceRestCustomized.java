/*
 * Adds package-listing requests to the REST client EndevorServiceRest that turn PackageFilter
 * values into query parameters. The static factories create a DatasourcePackagesCustomized for one
 * data source, either on a given client and base URI or on createClient() and BASE_URI. Its
 * packagenameCustomized method narrows the path to a single package. Both levels offer the same
 * getAsJson, which clones the stored path template, sets or clears each filter parameter, resolves
 * the template from the stored map and issues a JSON GET. Each level keeps its own client, builder
 * and template values, all set once in its constructor.
 */
package com.ca.endevor.service.stub;

import com.ca.endevor.model.PackageFilter;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;

public class EndevorServiceRestCustomized extends EndevorServiceRest {
	public static DatasourcePackagesCustomized datasourcePackagesCustomized(Client client, URI baseURI,
                                                 String datasource) {
        return new DatasourcePackagesCustomized(client, baseURI, datasource);
    }

    public static DatasourcePackagesCustomized datasourcePackagesCustomized(String datasource) {
        return new DatasourcePackagesCustomized(createClient(), EndevorServiceRest.BASE_URI, datasource);
    }
    
    public static class DatasourcePackagesCustomized extends DatasourcePackages {
        private Client _client;
        private UriBuilder _uriBuilder;
        private Map<String,Object> _templateAndMatrixParameterValues;

        /**
         * Example: with base URI B and data source DS, the builder resolves to B/DS/packages, with
         * the map supplying DS for {datasource} at build time.
         */
        public DatasourcePackagesCustomized(Client client, URI baseUri, String datasource) {
            super(client, baseUri, datasource);
            _client = client;
            _uriBuilder = UriBuilder.fromUri(baseUri);
            _uriBuilder = _uriBuilder.path("/{datasource}/packages");
            _templateAndMatrixParameterValues = new HashMap<String, Object>();
            _templateAndMatrixParameterValues.put("datasource", datasource);
        }

        public PackagenameCustomized packagenameCustomized(String packagename) {
            // buildFromMap resolves {datasource} here, so the nested object receives a concrete
            // URI and needs only the package name; package PKG gives B/DS/packages/PKG.
            return new PackagenameCustomized(_client, _uriBuilder.buildFromMap(_templateAndMatrixParameterValues), packagename);
        }

        // the "A" (all) filter values are left out of the query
        public <T> T getAsJson(String[] status, PackageFilter.PackageType type, PackageFilter.EnterprisePackage enterprise, PackageFilter.PackagePromotion promotion, String targetenv, String targetstg, String approver, Class<T> returnType) {
            // Working on a clone leaves the stored builder untouched, so query parameters from one
            // call never carry over into the next.
            UriBuilder localUriBuilder = _uriBuilder.clone();
            if (status != null) {
                // Each status value becomes its own parameter, so status {X, Y} gives
                // status=X&status=Y. Passing null instead removes the parameter.
                localUriBuilder = localUriBuilder.replaceQueryParam("status", (Object[]) status);
            } else {
                localUriBuilder = localUriBuilder.replaceQueryParam("status", (Object[]) null);
            }
            // Enum values are written into the query in their toString form.
            if (type != null && !type.equals(PackageFilter.PackageType.A)) {
                localUriBuilder = localUriBuilder.replaceQueryParam("type", type);
            } else {
                localUriBuilder = localUriBuilder.replaceQueryParam("type", (Object[]) null);
            }
            if (enterprise != null && !enterprise.equals(PackageFilter.EnterprisePackage.A)) {
                localUriBuilder = localUriBuilder.replaceQueryParam("enterprise", enterprise);
            } else {
                localUriBuilder = localUriBuilder.replaceQueryParam("enterprise", (Object[]) null);
            }
            if (promotion != null && !promotion.equals(PackageFilter.PackagePromotion.A)) {
                localUriBuilder = localUriBuilder.replaceQueryParam("promotion", promotion);
            } else {
                localUriBuilder = localUriBuilder.replaceQueryParam("promotion", (Object[]) null);
            }
            // Strings are sent as given, including empty ones; only null removes the parameter.
            if (targetenv != null) {
                localUriBuilder = localUriBuilder.replaceQueryParam("targetenv", targetenv);
            } else {
                localUriBuilder = localUriBuilder.replaceQueryParam("targetenv", (Object[]) null);
            }
            if (targetstg != null) {
                localUriBuilder = localUriBuilder.replaceQueryParam("targetstg", targetstg);
            } else {
                localUriBuilder = localUriBuilder.replaceQueryParam("targetstg", (Object[]) null);
            }
            if (approver != null) {
                localUriBuilder = localUriBuilder.replaceQueryParam("approver", approver);
            } else {
                localUriBuilder = localUriBuilder.replaceQueryParam("approver", (Object[]) null);
            }
            // Example: status {X}, targetenv DEV and all other filters null or A give
            // B/DS/packages?status=X&targetenv=DEV.
            WebTarget resource = _client.target(localUriBuilder.buildFromMap(_templateAndMatrixParameterValues));
            Invocation.Builder resourceBuilder = resource.request("application/json");
            // Prints the full request URI, including the query, to standard output on every call.
            System.out.println(resource.getUri());
            Response response = resourceBuilder.build("GET").invoke();
            // When the caller asks for a Response, no status check is made and the raw response is
            // returned for the caller to inspect. For any other type, a 4xx or 5xx status throws
            // WebApplicationException carrying the response; otherwise the body is read into that
            // type.
            if (!Response.class.isAssignableFrom(returnType) && response.getStatus() >= 400) {
                throw new WebApplicationException(response);
            }
            if (!Response.class.isAssignableFrom(returnType)) {
                return response.readEntity(returnType);
            }
            return returnType.cast(response);
        }
    
	    public static class PackagenameCustomized extends Packagename {
	        private Client _client;
	        private UriBuilder _uriBuilder;
	        private Map<String,Object> _templateAndMatrixParameterValues;

	        public PackagenameCustomized(Client client, URI baseUri, String packagename) {
	            super(client, baseUri, packagename);
	            _client = client;
	            _uriBuilder = UriBuilder.fromUri(baseUri);
	            // The incoming base URI already contains the resolved data source path, so only
	            // {packagename} is left to fill at build time.
	            _uriBuilder = _uriBuilder.path("/{packagename}");
	            _templateAndMatrixParameterValues = new HashMap<String, Object>();
	            _templateAndMatrixParameterValues.put("packagename", packagename);
	        }
	        
	        // the "A" (all) filter values are left out of the query
	        public <T> T getAsJson(String[] status, PackageFilter.PackageType type, PackageFilter.EnterprisePackage enterprise, PackageFilter.PackagePromotion promotion, String targetenv, String targetstg, String approver, Class<T> returnType) {
	            // Follows the same steps as the data-source level on the single-package path, so a
	            // filtered call yields, for example, B/DS/packages/PKG?status=X.
	            UriBuilder localUriBuilder = _uriBuilder.clone();
	            if (status != null) {
	                localUriBuilder = localUriBuilder.replaceQueryParam("status", (Object[]) status);
	            } else {
	                localUriBuilder = localUriBuilder.replaceQueryParam("status", (Object[]) null);
	            }
	            if (type != null && !type.equals(PackageFilter.PackageType.A)) {
	                localUriBuilder = localUriBuilder.replaceQueryParam("type", type);
	            } else {
	                localUriBuilder = localUriBuilder.replaceQueryParam("type", (Object[]) null);
	            }
	            if (enterprise != null && !enterprise.equals(PackageFilter.EnterprisePackage.A)) {
	                localUriBuilder = localUriBuilder.replaceQueryParam("enterprise", enterprise);
	            } else {
	                localUriBuilder = localUriBuilder.replaceQueryParam("enterprise", (Object[]) null);
	            }
	            if (promotion != null && !promotion.equals(PackageFilter.PackagePromotion.A)) {
	                localUriBuilder = localUriBuilder.replaceQueryParam("promotion", promotion);
	            } else {
	                localUriBuilder = localUriBuilder.replaceQueryParam("promotion", (Object[]) null);
	            }
	            if (targetenv != null) {
	                localUriBuilder = localUriBuilder.replaceQueryParam("targetenv", targetenv);
	            } else {
	                localUriBuilder = localUriBuilder.replaceQueryParam("targetenv", (Object[]) null);
	            }
	            if (targetstg != null) {
	                localUriBuilder = localUriBuilder.replaceQueryParam("targetstg", targetstg);
	            } else {
	                localUriBuilder = localUriBuilder.replaceQueryParam("targetstg", (Object[]) null);
	            }
	            if (approver != null) {
	                localUriBuilder = localUriBuilder.replaceQueryParam("approver", approver);
	            } else {
	                localUriBuilder = localUriBuilder.replaceQueryParam("approver", (Object[]) null);
	            }
	            WebTarget resource = _client.target(localUriBuilder.buildFromMap(_templateAndMatrixParameterValues));
	            Invocation.Builder resourceBuilder = resource.request("application/json");
	            System.out.println(resource.getUri());
	            Response response = resourceBuilder.build("GET").invoke();
	            // Uses the same rule: only a non-Response return type is checked for a 4xx or 5xx
	            // status.
	            if (!Response.class.isAssignableFrom(returnType) && response.getStatus() >= 400) {
	                throw new WebApplicationException(response);
	            }
	            if (!Response.class.isAssignableFrom(returnType)) {
	                return response.readEntity(returnType);
	            }
	            return returnType.cast(response);
	        }
	    
	    }
    }

}
