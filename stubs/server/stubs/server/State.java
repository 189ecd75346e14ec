// Stand-in for the app maker's backend: the state it keeps (users, down hosts, releases in review,
// the requests it served), seeded from stubs/users.json. Handlers run while holding this object's lock.
package stubs.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {

    /** A user, with fields as the app names them: gender "1" man / "2" woman, vip "1" VIP, canVoice "0" voice on. */
    public static final class User {
        public String uid, username, mobile, password, nickname, gender, city, avatar, vip, canVoice, token;
        public int age, height, diamonds;
        /** Last reports of /m15/online (state "1"/"2"/"3") and /m15/gps. */
        public String online, longitude, latitude;
    }

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Set<String> downHosts = new HashSet<String>();
    private final Set<String> inReview = new HashSet<String>();
    private final List<StubRequest> requests = new ArrayList<StubRequest>();

    State(User[] seed) {
        for (User u : seed) {
            users.put(u.uid, u);
        }
    }

    /** The user with this uid, or null. */
    public synchronized User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public synchronized List<User> users() {
        return new ArrayList<User>(users.values());
    }

    /** Signs up a user: gives it the next free uid (one past the highest) and keeps it. */
    public synchronized User add(User u) {
        int max = 0;
        for (String uid : users.keySet()) {
            max = Math.max(max, Integer.parseInt(uid));
        }
        u.uid = String.valueOf(max + 1);
        users.put(u.uid, u);
        return u;
    }

    /** What billing would do: make the user VIP or not. */
    public synchronized void setVip(String uid, boolean vip) {
        users.get(uid).vip = vip ? "1" : "0";
    }

    /** What billing would do: set the user's diamond balance. */
    public synchronized void setDiamonds(String uid, int diamonds) {
        users.get(uid).diamonds = diamonds;
    }

    /** Requests naming a down host in their Host header are logged and answered with HTTP 503. */
    public synchronized void setHostDown(String host, boolean down) {
        if (down) {
            downHosts.add(host);
        } else {
            downHosts.remove(host);
        }
    }

    synchronized boolean isHostDown(String host) {
        return downHosts.contains(host);
    }

    /** A release (channel and version) in the store's review: /love/v1/examine answers code 1 for it, else 2. */
    public synchronized void setInReview(String channel, String version, boolean review) {
        if (review) {
            inReview.add(channel + "/" + version);
        } else {
            inReview.remove(channel + "/" + version);
        }
    }

    synchronized boolean isInReview(String channel, String version) {
        return inReview.contains(channel + "/" + version);
    }

    synchronized void log(StubRequest request) {
        requests.add(request);
    }

    /** The requests served on this path, oldest first. */
    public synchronized List<StubRequest> requests(String path) {
        List<StubRequest> list = new ArrayList<StubRequest>();
        for (StubRequest r : requests) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }
}
