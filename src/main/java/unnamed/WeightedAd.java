package unnamed;

/**
 * One ad of a placement with its configured weight.
 */
public class WeightedAd {
    public BaseAd ad;
    public int weight;
    public AdSlotType type;

    public WeightedAd(BaseAd ad, int weight) {
        this.ad = ad;
        this.weight = weight;
    }
}
