/*
 * Part of the backend replacement (see BackendServer): what the operator's servers would know,
 * kept in memory. Accounts (keyed by international MSISDN) hold a balance, active bundles and their
 * allowances, loyalty points and history, shareable data, an SOS credit debt, roaming options,
 * GDPR permissions and preferences, complaints, call-back requests, shake counters,
 * and the DXL credentials, PIN and token. The bundle and gift catalogues, the stores, the
 * weekend-day offers and the launch properties are shared. Every operation changes this state
 * and throws a BackendException (HTTP status, code, message) when the request can't be met.
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BackendState {

    public static final String CURRENCY = "ALL";
    public static final int SHAKES_PER_DAY = 3;
    /** SOS credit amounts a prepaid line may borrow, and the fee added to the debt. */
    public static final int[] SOS_AMOUNTS = {50, 100, 200};
    public static final BigDecimal SOS_FEE = new BigDecimal("10");
    /** Data amounts (MB) a line may share, offered when its shareable data covers them. */
    public static final int[] SHARE_AMOUNTS = {100, 250, 500, 1024};

    public static final class BackendException extends RuntimeException {
        public final int status;
        public final String code;

        public BackendException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public static final class Bundle {
        public final String id, name, category, desc;
        public final BigDecimal price;
        public final long dataMb, minutes, sms;
        public final int days;

        Bundle(String id, String name, String category, String price, long dataMb, long minutes, long sms, int days, String desc) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.price = new BigDecimal(price);
            this.dataMb = dataMb;
            this.minutes = minutes;
            this.sms = sms;
            this.days = days;
            this.desc = desc;
        }
    }

    public static final class ActiveBundle {
        public final Bundle bundle;
        public long dataLeft, minutesLeft, smsLeft;
        public final LocalDate from, to;

        ActiveBundle(Bundle bundle, LocalDate from) {
            this.bundle = bundle;
            this.dataLeft = bundle.dataMb;
            this.minutesLeft = bundle.minutes;
            this.smsLeft = bundle.sms;
            this.from = from;
            this.to = from.plusDays(bundle.days);
        }
    }

    /** A line of the account history: recharges, bundle activations, shares, SOS credit. */
    public static final class Event {
        public final String title, desc, date, kind;
        public final BigDecimal amount;

        Event(String kind, String title, String desc, BigDecimal amount, String date) {
            this.kind = kind;
            this.title = title;
            this.desc = desc;
            this.amount = amount;
            this.date = date;
        }
    }

    public static final class Gift {
        public final String id, name, desc, type;
        public final int cost;

        Gift(String id, String name, String desc, String type, int cost) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.type = type;
            this.cost = cost;
        }
    }

    /** A loyalty history line: "earned", "redeemed" or "expired". */
    public static final class LoyaltyEntry {
        public final String type, name, desc, date;
        public final int points;

        LoyaltyEntry(String type, String name, String desc, int points, String date) {
            this.type = type;
            this.name = name;
            this.desc = desc;
            this.points = points;
            this.date = date;
        }
    }

    /** A GDPR permission or preference switch. */
    public static final class Consent {
        public final String id, name, desc;
        public String status;

        Consent(String id, String name, String desc, String status) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.status = status;
        }
    }

    public static final class Bill {
        public final String period, from, to;
        public final BigDecimal amount;
        public BigDecimal overdue;

        Bill(String period, String from, String to, String amount, String overdue) {
            this.period = period;
            this.from = from;
            this.to = to;
            this.amount = new BigDecimal(amount);
            this.overdue = new BigDecimal(overdue);
        }
    }

    public static final class Store {
        public final String id, name, town, street, streetNr, type, hours;
        public final double latitude, longitude;

        Store(String id, String name, String town, String street, String streetNr, String type, String hours, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.town = town;
            this.street = street;
            this.streetNr = streetNr;
            this.type = type;
            this.hours = hours;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static final class Account {
        public final String msisdn;
        public String name, type, username, password, email;
        public BigDecimal balance;
        public LocalDate validTo;
        public int loyaltyPoints;
        public long shareableMb;
        public BigDecimal sosDebt = BigDecimal.ZERO;
        public int shakesLeft = SHAKES_PER_DAY;
        public boolean mysteryBoxOpened;
        public String pin, token;
        public final List<ActiveBundle> bundles = new ArrayList<>();
        public final List<Event> events = new ArrayList<>();
        public final List<LoyaltyEntry> loyalty = new ArrayList<>();
        public final List<Bill> bills = new ArrayList<>();
        /** Roaming options (name to active) and the data cap schema in use. */
        public final Map<String, Boolean> roaming = new LinkedHashMap<>();
        public String dataCap = "cap_50";
        /** The e-mail of a postpaid line's account manager; blank when the manager has none. */
        public String managerEmail = "elira.dema@operator.example";
        /** The name of a postpaid line's account manager. */
        public String managerName = "Elira Dema";
        /** The SIM's PIN1 and PIN2, set when the line is made. */
        public String pin1, pin2;
        public final List<Consent> permissions = new ArrayList<>();
        public final List<Consent> preferences = new ArrayList<>();
        public final Set<String> family = new LinkedHashSet<>();

        Account(String msisdn) {
            this.msisdn = msisdn;
        }

        public boolean isPostpaid() {
            return "postpaid".equals(type);
        }

        public String iccid() {
            return "89355" + msisdn.substring(Math.max(0, msisdn.length() - 9)) + "0000";
        }

        /** SIM codes derived from the line number, so each line keeps its own. */
        public String puk(int n) {
            long seed = Long.parseLong(msisdn.replaceAll("\\D", "")) * (n == 1 ? 31 : 37);
            return String.format("%08d", Math.abs(seed) % 100000000L);
        }
    }

    private final Clock clock;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<Bundle> catalog = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<Store> stores = new ArrayList<>();
    public final Set<String> promoCodes = new LinkedHashSet<>();
    public final Set<String> usedPromoCodes = new LinkedHashSet<>();
    /** Kept SecLib event batches and crash reports (see BackendServer's /seclib/ endpoints). */
    public final List<JsonObject> seclibBatches = new ArrayList<>();
    public final List<JsonObject> seclibCrashes = new ArrayList<>();
    /** Customer interactions (complaints) and call-back requests as the app sent them, with id and status added. */
    public final List<JsonObject> complaints = new ArrayList<>();
    public final List<JsonObject> callbacks = new ArrayList<>();
    /** Agents online for the web chat. */
    public int chatAgentsOnline = 2;
    private int sequence = 1000;
    private Account lastValidated;

    public BackendState() {
        this(Clock.systemUTC());
    }

    public BackendState(Clock clock) {
        this.clock = clock;
        seed();
    }

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    public String now() {
        return LocalDateTime.now(clock).withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    synchronized String nextId(String prefix) {
        return prefix + "-" + (++sequence);
    }

    private void seed() {
        catalog.add(new Bundle("DATA_1GB", "Data 1 GB", "data", "300", 1024, 0, 0, 7, "1 GB of internet for 7 days"));
        catalog.add(new Bundle("DATA_5GB", "Data 5 GB", "data", "800", 5120, 0, 0, 30, "5 GB of internet for 30 days"));
        catalog.add(new Bundle("TALK_200", "Talk 200", "voice", "500", 0, 200, 0, 30, "200 national minutes for 30 days"));
        catalog.add(new Bundle("SMS_500", "SMS 500", "sms", "200", 0, 0, 500, 30, "500 national SMS for 30 days"));
        catalog.add(new Bundle("SMART_M", "Smart M", "combo", "1200", 8192, 500, 500, 30, "8 GB, 500 minutes and 500 SMS for 30 days"));

        gifts.add(new Gift("GIFT_1GB", "1 GB internet", "1 GB of internet for 7 days", "data", 500));
        gifts.add(new Gift("GIFT_100MIN", "100 minutes", "100 national minutes for 7 days", "voice", 400));
        gifts.add(new Gift("GIFT_CINEMA", "Cinema ticket", "A ticket for any film this month", "voucher", 1500));

        stores.add(new Store("S1", "Store Tirana Center", "Tiranë", "Rruga e Durresit", "12", "shop", "09:00-21:00", 41.3289, 19.8178));
        stores.add(new Store("S2", "Store Tirana East Gate", "Tiranë", "Autostrada Tirane-Durres", "km 7", "shop", "10:00-22:00", 41.3350, 19.7430));
        stores.add(new Store("S3", "Store Durres", "Durrës", "Rruga Tregtare", "4", "shop", "09:00-20:00", 41.3246, 19.4565));
        stores.add(new Store("S4", "Store Vlore", "Vlorë", "Sheshi i Flamurit", "1", "dealer", "09:00-20:00", 40.4667, 19.4897));
        stores.add(new Store("S5", "Store Shkoder", "Shkodër", "Rruga Kole Idromeno", "8", "shop", "09:00-20:00", 42.0683, 19.5126));

        promoCodes.add("COLA1111");
        promoCodes.add("COLA2222");
        promoCodes.add("COLA3333");

        Account prepaid = addAccount("355691111111", "prepaid", "Arta Hoxha", "Secret123", "1000");
        prepaid.email = "arta@mail.example";
        prepaid.loyaltyPoints = 1200;
        prepaid.shareableMb = 2048;
        ActiveBundle data = new ActiveBundle(bundle("DATA_5GB"), today().minusDays(10));
        data.dataLeft = 3100;
        prepaid.bundles.add(data);
        prepaid.events.add(new Event("recharge", "Recharge", "Recharge of 1000 " + CURRENCY, new BigDecimal("1000"), today().minusDays(10).toString()));
        prepaid.events.add(new Event("bundle", "Data 5 GB", "Bundle activated", new BigDecimal("-800"), today().minusDays(10).toString()));
        prepaid.loyalty.add(new LoyaltyEntry("earned", "Recharge bonus", "Points for a recharge of 1000 " + CURRENCY, 100, today().minusDays(10).toString()));
        prepaid.loyalty.add(new LoyaltyEntry("expired", "Expired points", "Points of last year", 50, today().minusDays(40).toString()));

        Account postpaid = addAccount("355692222222", "postpaid", "Besnik Leka", "Secret123", "0");
        postpaid.email = "besnik@mail.example";
        postpaid.loyaltyPoints = 300;
        postpaid.bundles.add(new ActiveBundle(bundle("SMART_M"), today().withDayOfMonth(1)));
        LocalDate month = today().withDayOfMonth(1);
        for (int i = 3; i >= 1; i--) {
            LocalDate from = month.minusMonths(i);
            postpaid.bills.add(new Bill(from.getMonth() + " " + from.getYear(), from.toString(), from.plusMonths(1).minusDays(1).toString(),
                    String.valueOf(1200 + 150 * i), i == 1 ? "1350" : "0"));
        }

        // A second prepaid line, the other number that SOS credit and sharing are sent to.
        Account friend = addAccount("355693333333", "prepaid", "Drita Gashi", "Secret123", "150");
        friend.email = "drita@mail.example";
    }

    private Account addAccount(String msisdn, String type, String name, String password, String balance) {
        Account a = new Account(msisdn);
        a.type = type;
        a.name = name;
        a.username = msisdn;
        a.password = password;
        a.balance = new BigDecimal(balance);
        a.validTo = today().plusMonths(6);
        a.pin1 = String.format("%04d", random.nextInt(10000));
        a.pin2 = String.format("%04d", random.nextInt(10000));
        a.roaming.put("Roaming EU", false);
        a.roaming.put("Roaming World", false);
        a.permissions.add(new Consent("PERM_ANALYTICS", "Network data analytics", "Use of my network data to improve services", "Off"));
        a.permissions.add(new Consent("PERM_PROFILING", "Personalised offers", "Use of my usage data for personalised offers", "Off"));
        a.preferences.add(new Consent("PREF_SMS", "SMS", "Offers and news by SMS", "On"));
        a.preferences.add(new Consent("PREF_EMAIL", "E-mail", "Offers and news by e-mail", "Off"));
        accounts.put(msisdn, a);
        return a;
    }

    /** Digits only; a national number (leading 0 or no country code) gets the 355 prefix. */
    public static String normalize(String msisdn) {
        if (msisdn == null) {
            return null;
        }
        String d = msisdn.replaceAll("\\D", "");
        if (d.startsWith("00")) {
            d = d.substring(2);
        }
        if (d.startsWith("0")) {
            d = "355" + d.substring(1);
        } else if (!d.startsWith("355") && d.length() == 9) {
            d = "355" + d;
        }
        return d;
    }

    public synchronized Account find(String msisdn) {
        String n = normalize(msisdn);
        return n == null ? null : accounts.get(n);
    }

    public synchronized Account account(String msisdn) {
        Account a = find(msisdn);
        if (a == null) {
            throw new BackendException(404, "ACCOUNT_NOT_FOUND", "No account for " + msisdn);
        }
        return a;
    }

    /** The first value in a request that names a known account. */
    public synchronized Account accountIn(List<String> values) {
        for (String value : values) {
            Account a = find(value);
            if (a != null) {
                return a;
            }
        }
        throw new BackendException(404, "ACCOUNT_NOT_FOUND", "The request names no known account");
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public Bundle bundle(String id) {
        for (Bundle b : catalog) {
            if (b.id.equalsIgnoreCase(id) || b.name.equalsIgnoreCase(id)) {
                return b;
            }
        }
        return null;
    }

    public static ActiveBundle active(Account a, String bundleId) {
        for (ActiveBundle ab : a.bundles) {
            if (ab.bundle.id.equals(bundleId)) {
                return ab;
            }
        }
        return null;
    }

    private void event(Account a, String kind, String title, String desc, BigDecimal amount) {
        a.events.add(0, new Event(kind, title, desc, amount, today().toString()));
    }

    // ---------------------------------------------------------------- bundles

    /**
     * Applies an order: DELETE offerings end their bundle, ADD offerings start one, paid from the
     * balance (prepaid) or added to the bill (postpaid). Returns the active bundles that block the
     * order (same category, not deleted by it); the order is then left undone.
     */
    public synchronized List<ActiveBundle> order(Account a, List<String[]> actions) {
        List<String> deleted = new ArrayList<>();
        for (String[] action : actions) {
            if ("DELETE".equalsIgnoreCase(action[0])) {
                deleted.add(action[1]);
            }
        }
        List<ActiveBundle> conflicts = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        List<Bundle> added = new ArrayList<>();
        for (String[] action : actions) {
            if ("DELETE".equalsIgnoreCase(action[0])) {
                continue;
            }
            Bundle b = bundle(action[1]);
            if (b == null) {
                throw new BackendException(404, "BUNDLE_NOT_FOUND", "No bundle " + action[1]);
            }
            for (ActiveBundle ab : a.bundles) {
                if (ab.bundle.category.equals(b.category) && !deleted.contains(ab.bundle.id) && !conflicts.contains(ab)) {
                    conflicts.add(ab);
                }
            }
            total = total.add(b.price);
            added.add(b);
        }
        if (!conflicts.isEmpty()) {
            return conflicts;
        }
        if (!a.isPostpaid() && a.balance.compareTo(total) < 0) {
            throw new BackendException(402, "INSUFFICIENT_BALANCE", "Your balance of " + a.balance + " " + CURRENCY
                    + " does not cover " + total + " " + CURRENCY);
        }
        a.bundles.removeIf(ab -> deleted.contains(ab.bundle.id));
        for (Bundle b : added) {
            if (!a.isPostpaid()) {
                a.balance = a.balance.subtract(b.price);
            }
            a.bundles.add(new ActiveBundle(b, today()));
            event(a, "bundle", b.name, "Bundle activated", b.price.negate());
            a.loyaltyPoints += b.price.intValue() / 10;
            a.loyalty.add(0, new LoyaltyEntry("earned", b.name, "Points for activating " + b.name, b.price.intValue() / 10, today().toString()));
        }
        return conflicts;
    }

    // ---------------------------------------------------------------- balance

    public synchronized BigDecimal recharge(Account receiver, Account sender, BigDecimal amount) {
        if (amount == null || amount.signum() <= 0) {
            throw new BackendException(400, "INVALID_AMOUNT", "The recharge amount must be positive");
        }
        BigDecimal credited = amount;
        if (receiver.sosDebt.signum() > 0) {
            BigDecimal repaid = receiver.sosDebt.min(amount);
            receiver.sosDebt = receiver.sosDebt.subtract(repaid);
            credited = amount.subtract(repaid);
            event(receiver, "sos", "SOS credit repaid", "Repaid from the recharge", repaid.negate());
        }
        receiver.balance = receiver.balance.add(credited);
        event(receiver, "recharge", "Recharge", "Recharge of " + amount + " " + CURRENCY
                + (sender != null && sender != receiver ? " from " + sender.msisdn : ""), amount);
        int points = amount.intValue() / 10;
        receiver.loyaltyPoints += points;
        receiver.loyalty.add(0, new LoyaltyEntry("earned", "Recharge bonus", "Points for a recharge of " + amount + " " + CURRENCY, points, today().toString()));
        return receiver.balance;
    }

    public synchronized void shareData(Account sender, Account receiver, long mb) {
        if (mb <= 0) {
            throw new BackendException(400, "INVALID_AMOUNT", "The amount to share must be positive");
        }
        if (sender == receiver) {
            throw new BackendException(400, "SAME_LINE", "Data can't be shared with the same number");
        }
        if (sender.shareableMb < mb) {
            throw new BackendException(403, "NOT_ENOUGH_DATA", "Only " + sender.shareableMb + " MB can be shared");
        }
        sender.shareableMb -= mb;
        for (ActiveBundle ab : sender.bundles) {
            if (ab.dataLeft > 0) {
                long used = Math.min(ab.dataLeft, mb);
                ab.dataLeft -= used;
                break;
            }
        }
        Bundle gift = new Bundle("SHARED_" + mb, mb + " MB from " + sender.msisdn, "shared", "0", mb, 0, 0, 7, "Shared data");
        receiver.bundles.add(new ActiveBundle(gift, today()));
        event(sender, "share", "Data shared", mb + " MB to " + receiver.msisdn, BigDecimal.ZERO);
        event(receiver, "share", "Data received", mb + " MB from " + sender.msisdn, BigDecimal.ZERO);
    }

    /** The SOS amounts open to a line: none while a debt is open or for postpaid lines. */
    public synchronized List<Integer> sosAmounts(Account a) {
        List<Integer> out = new ArrayList<>();
        if (!a.isPostpaid() && a.sosDebt.signum() == 0) {
            for (int amount : SOS_AMOUNTS) {
                out.add(amount);
            }
        }
        return out;
    }

    public synchronized void sosCredit(Account a, BigDecimal amount) {
        if (a.isPostpaid()) {
            throw new BackendException(403, "NOT_ELIGIBLE", "SOS credit is for prepaid lines");
        }
        if (a.sosDebt.signum() > 0) {
            throw new BackendException(403, "OPEN_DEBT", "An SOS credit of " + a.sosDebt + " " + CURRENCY + " is still open");
        }
        if (amount == null || !sosAmounts(a).contains(amount.intValue())) {
            throw new BackendException(400, "INVALID_AMOUNT", "SOS credit comes in 50, 100 or 200 " + CURRENCY);
        }
        a.balance = a.balance.add(amount);
        a.sosDebt = amount.add(SOS_FEE);
        event(a, "sos", "SOS credit", "Borrowed " + amount + " " + CURRENCY + ", to repay " + a.sosDebt, amount);
    }

    // ---------------------------------------------------------------- loyalty

    public Gift gift(String id) {
        for (Gift g : gifts) {
            if (g.id.equalsIgnoreCase(id) || g.name.equalsIgnoreCase(id)) {
                return g;
            }
        }
        return null;
    }

    public synchronized Gift redeem(Account a, String giftId) {
        Gift g = gift(giftId);
        if (g == null) {
            throw new BackendException(404, "GIFT_NOT_FOUND", "No gift " + giftId);
        }
        if (a.loyaltyPoints < g.cost) {
            throw new BackendException(403, "NOT_ENOUGH_POINTS", "You have " + a.loyaltyPoints + " points, " + g.name + " needs " + g.cost);
        }
        a.loyaltyPoints -= g.cost;
        a.loyalty.add(0, new LoyaltyEntry("redeemed", g.name, g.desc, g.cost, today().toString()));
        if ("data".equals(g.type)) {
            a.bundles.add(new ActiveBundle(new Bundle(g.id, g.name, "gift", "0", 1024, 0, 0, 7, g.desc), today()));
        } else if ("voice".equals(g.type)) {
            a.bundles.add(new ActiveBundle(new Bundle(g.id, g.name, "gift", "0", 0, 100, 0, 7, g.desc), today()));
        }
        return g;
    }

    // ---------------------------------------------------------------- promotions

    /** One shake prize in turn: vcoins (loyalty points), a data bundle, a coupon or a quote. */
    public synchronized String[] shake(Account a) {
        if (a.shakesLeft <= 0) {
            throw new BackendException(403, "NO_SHAKES_LEFT", "No shakes left today");
        }
        int n = SHAKES_PER_DAY - a.shakesLeft;
        a.shakesLeft--;
        switch (n % 4) {
            case 0:
                a.loyaltyPoints += 50;
                a.loyalty.add(0, new LoyaltyEntry("earned", "Shake", "50 points from a shake", 50, today().toString()));
                return new String[]{"vcoins", "50 points", "50 loyalty points added"};
            case 1:
                a.bundles.add(new ActiveBundle(new Bundle("SHAKE_200MB", "Shake 200 MB", "gift", "0", 200, 0, 0, 1, "200 MB for a day"), today()));
                return new String[]{"bundle", "200 MB", "200 MB of internet for a day"};
            case 2:
                return new String[]{"coupon", "Coffee coupon", "Coupon " + nextId("CPN")};
            default:
                return new String[]{"quote", "Quote of the day", "Keep shaking tomorrow!"};
        }
    }

    /**
     * Opens the day's mystery box once, for half the price of Data 1 GB (the price the dashboard
     * shows): the prize is drawn at random from the catalogue's single-allowance bundles (data,
     * voice, SMS) and added to the line.
     */
    public synchronized Bundle openMysteryBox(Account a) {
        if (a.mysteryBoxOpened) {
            throw new BackendException(403, "ALREADY_OPENED", "Today's mystery box is already open");
        }
        BigDecimal price = bundle("DATA_1GB").price.divide(new BigDecimal("2"));
        List<Bundle> prizes = new ArrayList<>();
        for (Bundle c : catalog) {
            if (!"combo".equals(c.category)) {
                prizes.add(c);
            }
        }
        Bundle b = prizes.get(random.nextInt(prizes.size()));
        if (!a.isPostpaid() && a.balance.compareTo(price) < 0) {
            throw new BackendException(402, "INSUFFICIENT_BALANCE", "The mystery box costs " + price + " " + CURRENCY);
        }
        if (!a.isPostpaid()) {
            a.balance = a.balance.subtract(price);
        }
        a.mysteryBoxOpened = true;
        a.bundles.add(new ActiveBundle(b, today()));
        event(a, "bundle", "Mystery box", b.name, price.negate());
        return b;
    }

    public synchronized void usePromoCode(String code) {
        if (usedPromoCodes.contains(code)) {
            throw new BackendException(409, "CODE_USED", "The code " + code + " was already used");
        }
        if (!promoCodes.contains(code)) {
            throw new BackendException(404, "CODE_UNKNOWN", "The code " + code + " is not valid");
        }
        usedPromoCodes.add(code);
    }

    // ---------------------------------------------------------------- support

    /** Eligible for a call-back while no request of the line is still open. */
    public synchronized boolean callbackEligible(Account a) {
        for (JsonObject c : callbacks) {
            if ("open".equals(Json.str(c, "status")) && a.msisdn.equals(Json.str(c, "roles", "sender", "id"))) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- sign-in (plain stand-in)

    public synchronized Account login(String username, String password) {
        for (Account a : accounts.values()) {
            if ((a.msisdn.equals(normalize(username)) || username.equalsIgnoreCase(a.username) || username.equalsIgnoreCase(a.email))
                    && password != null && password.equals(a.password)) {
                a.token = token();
                return a;
            }
        }
        throw new BackendException(401, "INVALID_CREDENTIALS", "Wrong username or password");
    }

    public synchronized String issuePin(Account a) {
        a.pin = String.format("%05d", random.nextInt(100000));
        return a.pin;
    }

    public synchronized void checkPin(Account a, List<String> values) {
        if (a.pin == null || !values.contains(a.pin)) {
            throw new BackendException(400, "WRONG_PIN", "The PIN is not correct");
        }
        a.pin = null;
        lastValidated = a;
    }

    /** The line whose PIN was validated last: registration goes on for it when the request names no number. */
    public synchronized Account lastValidated() {
        return lastValidated;
    }

    public synchronized Account register(String msisdn, String username, String password) {
        Account a = find(msisdn);
        if (a == null) {
            a = addAccount(normalize(msisdn), "prepaid", username, password, "0");
        }
        if (password == null || password.length() < 6) {
            throw new BackendException(400, "WEAK_PASSWORD", "The password needs at least 6 characters");
        }
        if (username != null && username.contains("@")) {
            a.email = username;
        }
        a.password = password;
        return a;
    }

    public synchronized void resetPassword(Account a, String password) {
        if (password == null || password.length() < 6) {
            throw new BackendException(400, "WEAK_PASSWORD", "The password needs at least 6 characters");
        }
        a.password = password;
        a.token = null;
    }

    public String token() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
