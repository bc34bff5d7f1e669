package com.ca.endevor.service.stub;

import java.net.URI;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

/**
 * JAX-RS client of the SCM web service REST API: /{datasource}/packages and
 * /{datasource}/packages/{packagename} under the service's base URI.
 */
public class EndevorServiceRest {

	/**
	 * Default location of the REST API; callers pass their connection's own.
	 */
	public static final URI BASE_URI = URI.create("http://localhost:18080/EndevorService/rest"); //$NON-NLS-1$

	public static Client createClient() {
		return ClientBuilder.newClient();
	}

	/**
	 * The packages of a data source; EndevorServiceRestCustomized holds their requests.
	 */
	public static class DatasourcePackages {

		public DatasourcePackages(Client client, URI baseUri, String datasource) {
		}

		/**
		 * One package of the data source.
		 */
		public static class Packagename {

			public Packagename(Client client, URI baseUri, String packagename) {
			}
		}
	}
}
