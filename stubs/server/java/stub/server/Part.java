// Stand-in for the app's backend: one part of the API, adding its endpoints to the server.
package stub.server;

/** A part's endpoints; each part keeps them in its own file and is listed in {@link Parts}. */
public interface Part {
    void register(StubServer server);
}
