/*
 * Holds two fixed lists of channel code strings: the full set of 43 codes and a premium set of 13.
 * Each premium code also appears in the full list, so the premium list is a subset of it.
 */
package channel.filter

object ChannelFilters {
    /**
     * Codes are kept exactly as written, including their spelling, so anything matching against
     * them must use these same strings.
     */
    val allChannels: List<String> = listOf(
        "discovery",
        "fox_movies",
        "national_geographic",
        "channel_news_asia",
        "dw",
        "france24",
        "tv5",
        "vtvcab1",
        "vtvcab10",
        "national_geographic_wild",
        "warnertv",
        "davinci",
        "fox",
        "fox_family_movies",
        "fox_life",
        "hbo",
        "cinemax",
        "fox_sports",
        "fox_sports2",
        "fox_sports3",
        "axn",
        "cartoon_network",
        "box_movie",
        "paramount",
        "mtv",
        "channel_v",
        "history",
        "kbs",
        "animal_plannet",
        "bloomberg",
        "discovery_asia",
        "bbc_earth",
        "abc",
        "afn",
        "outdoor_channel",
        "blue_ant_entertainment",
        "cinema_world",
        "kix",
        "tlc",
        "animax",
        "babyfirst",
        "cbeebies",
        "disney"
    )

    /**
     * Every entry here is also in allChannels.
     */
    val premiumChannels: List<String> = listOf(
        "hbo",
        "cinemax",
        "discovery_asia",
        "abc",
        "afn",
        "outdoor_channel",
        "blue_ant_entertainment",
        "national_geographic",
        "kix",
        "tlc",
        "animax",
        "cbeebies",
        "disney"
    )
}
