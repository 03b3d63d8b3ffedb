// Stand-in for the ad network's ad store (the ads SDK is not served): it never holds an ad.
package ads

class AdsRepository
