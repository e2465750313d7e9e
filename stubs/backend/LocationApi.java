package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend: city names for the profile form and the position of the caller's IP address
 * (api.interfaces.LocationAPI). Cities are those of the stored places and of users' domiciles;
 * the IP position is the one a run sets in {@link PlacesApi.Places#ipPosition}.
 */
final class LocationApi implements Router.Api {

    @Override
    public void register(Router router) {
        router.post("/location/kota/{timestamp}/{seal}", r -> {
            String query = r.str("query").trim().toLowerCase();
            List<String> cities = new ArrayList<>();
            for (PlacesApi.Place p : PlacesApi.places(r.store).places) {
                add(cities, p.city, query);
            }
            for (User u : r.store.users.values()) {
                add(cities, u.domicile, query);
            }
            return Json.status(200, "success", "result", cities);
        });
        router.get("/get_iplocation", r -> {
            double[] position = PlacesApi.places(r.store).ipPosition;
            if (position == null) {
                return Json.status(404, "The position of this address is not known");
            }
            return Json.status(200, "success", "location", Json.obj("latitude", position[0], "longitude", position[1]));
        });
    }

    private static void add(List<String> cities, String city, String query) {
        if (!city.isEmpty() && city.toLowerCase().contains(query) && !cities.contains(city)) {
            cities.add(city);
        }
    }
}
