// Stand-in for the app's backend: the one place where the server's parts are registered.
package stub.server;

/**
 * Every part of the server's API, one file each (a class implementing {@link Part}): a part adds its class
 * here. Its register(server) declares the routes its screens call, answered from the store, e.g.
 * <pre>
 *   server.get("api/record/list", c -> obj("list", c.server.store.list("records", c.userId())));
 *   server.post("api/record/add", c -> { c.server.store.list("records", c.userId()).add(obj(...)); return obj("code", 200); });
 * </pre>
 * A route is signed and needs a logged-in user unless marked guest() or unsigned(); c.own() holds the
 * endpoint's own parameters, and c.require(name) refuses a missing one with err_code 422.
 */
final class Parts {
    static Part[] all() {
        return new Part[]{
                new AuthPart(),
                new StartPart(),
                new UploadPart(),
                new MinePart(),
                new RecordPart(),
                new ShellPart(),
                new SyncPart(),
                new SquarePart(),
                new FlowerPart(),
                new VirtualPart(),
                new MineAPart(),
                new TrainPart(),
                new TheaterPart(),
                new CosplayPart(),
                new RolePart(),
                new FamilyPart(),
                new ContactPart(),
        };
    }

    private Parts() {
    }
}
