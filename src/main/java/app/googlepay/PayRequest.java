/*
 * Plain data holder; when the JSON leaves them out, payId is 0 and accountId is null.
 */
package app.googlepay;

/**
 * One purchase asked for by the game: the configured pay id and, when given, the account id the
 * store records with the order. Public fields, so the game's JSON parses into it.
 */
public class PayRequest {
    public int payId;
    public String accountId;
}
