// Stand-in for the app's backend: the one place where the server's parts are registered.
package stub.server;

/** Every part of the server's API, one file each: a part adds its class here. */
final class Parts {
    static Part[] all() {
        return new Part[]{
                new AuthPart(),
                new StartPart(),
                new UploadPart(),
        };
    }

    private Parts() {
    }
}
