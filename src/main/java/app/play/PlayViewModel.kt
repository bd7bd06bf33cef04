package app.play

import app.wrapper.TextConverter
import logging.Logger
import org.json.JSONObject

class PlayViewModel {
    private suspend fun getStreamLinkBacNinh(channel: String) {
        try {
            // Pick the playlist URL for the channel
            val url: String = if (channel == "bacninhtv") {
                "http://118.107.85.4:1935/live/smil:BTV.smil/playlist.m3u8"
            } else {
                "http://118.107.85.4:1935/radio/bacninh_aac/playlist.m3u8"
            }
            // A null response returns early and leaves the stream URL as it was.
            val stringResponse = requestNetworkData(url) ?: return
            // Take the chunklist file name from the playlist
            val a1 = stringResponse.substring(0, stringResponse.indexOf(".m3u8") + 5)
            // The text was cut right after the first ".m3u8", so the last "chunklist_" before it
            // gives a bare file name such as "chunklist_w123.m3u8". If ".m3u8" is missing, the cut
            // keeps 4 characters, lastIndexOf returns -1, and substring throws, which the catch
            // absorbs.
            val result = a1.substring(a1.lastIndexOf("chunklist_"), a1.length)
            Logger.log("getStreamLinkBacNinh() $result")

            if (channel == "bacninhtv") {
                getStreamUrl().value =
                    "http://118.107.85.4:1935/live/smil:BTV.smil/$result"
            } else {
                getStreamUrl().value =
                    "http://118.107.85.4:1935/radio/bacninh_aac/$result"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private suspend fun getStreamLinkDongNai(channel: String) {
        try {
            // Channels not listed fall back to ChannelId 10.
            val id: Int = when (channel) {
                "dongnairadio" -> 13
                "dongnaitv2" -> 14
                else -> 10
            }

            // Create a URL for the desired page
            val url= "http://dnrtv.org.vn/Modules/video/PlayVideo.aspx?live=1&ChannelId=$id&autoPlay=1"
            val stringResponse = requestNetworkData(url) ?: return
            // Parse the HTML document
            val document = TextConverter.fromString(stringResponse)
            // The stream URL is read from the first source element under #embed-player.
            val result = document.select("#embed-player source").attr("src")
            Logger.log("getStreamLinkDongNai() $result")
            getStreamUrl().value = result
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private suspend fun getStreamLinkHTV(channel: String) {
        try {
            if (channel == "htvc_phim") {
                loadHtvcPhim()
                return
            }

            // Any channel other than htv2, htv7 and htv9 never reaches the page scrape below.
            if (channel != "htv2" && channel != "htv7" && channel != "htv9") {
                loadHtvOther(channel)
                return
            }

            // Create a URL for the desired page
            val url = "https://hplus.com.vn/xem-kenh-htv7-hd-256.html"
            val stringResponse = requestNetworkData(url) ?: return
            // Parse the HTML document
            val a1 = stringResponse.substring(0, stringResponse.indexOf("htv7.cat.720p.tms/playlist.m3u8") + 31)
            val a2 = a1.substring(a1.lastIndexOf("https://htvc"), a1.length)
            Logger.log("getStreamLink() $a2")
            // Only the htv7 page is fetched. The htv2 and htv9 URLs are made by swapping the
            // "htv7.cat" host segment in that link.
            val result = when (channel) {
                "htv7" -> a2
                "htv2" -> a2.replace("htv7.cat", "htv2.cat")
                "htv9" -> a2.replace("htv7.cat", "htv9.cat")
                else -> a2
            }

            getStreamUrl().value = result
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A channel not listed here leaves the stream URL unchanged.
     */
    private fun getStreamLinkHTVOther(channel: String) {
        when (channel) {
            "htv_thethao" -> getStreamUrl().value =
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTV-THETHAO-HD-1080p/chunks.m3u8"

            "htvc_thuanviet" -> getStreamUrl().value =
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-THUANVIET-HD-1080p/chunks.m3u8"

            "fbnc" -> getStreamUrl().value =
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/FBNC-HD-1080p/playlist.m3u8"

            "htv1" -> getStreamUrl().value =
                "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTV1-SD-480p/chunks.m3u8"

            "htv3" -> getStreamUrl().value =
                "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTV3-SD-480p/chunks.m3u8"

            "htv4" -> getStreamUrl().value =
                "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTV4-SD-480p/chunks.m3u8"

            "htvc_canhac" -> getStreamUrl().value =
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-CANHAC-HD-1080p/chunks.m3u8"

            "htvc_dulich" -> getStreamUrl().value =
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-DULICH-HD-1080p/chunks.m3u8"

            "htvc_giadinh" -> getStreamUrl().value =
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-GIADINH-HD-1080p/chunks.m3u8"

            "htvc_plus" -> getStreamUrl().value =
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-PLUS-HD-1080p/playlist.m3u8"

            "htvc_phunu" -> getStreamUrl().value =
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-PHUNU-HD-1080p/chunks.m3u8"
        }
    }

    private suspend fun getStreamLinkLamDong(channel: String) {
        try {
            // Pick the playlist URL for the channel
            val url: String = if (channel == "lamdongtv") {
                "http://118.107.85.5:1935/live/smil:LTV.smil/playlist.m3u8"
            } else {
                "http://118.107.85.4:1935/radio/lamdong_aac/playlist.m3u8"
            }
            val stringResponse = requestNetworkData(url) ?: return
            // Take the chunklist file name from the playlist
            val a1 = stringResponse.substring(0, stringResponse.indexOf(".m3u8") + 5)
            // The text is cut after the first ".m3u8", so this keeps the chunklist file name
            // alone. If either marker is missing, substring throws and the catch leaves the stream
            // URL unchanged.
            val result = a1.substring(a1.lastIndexOf("chunklist_"), a1.length)
            Logger.log("getStreamLinkLamDong() $result")

            // The chunklist name is relative, so it must be joined to the same base path as the
            // playlist that was fetched. Note that the TV base uses host .5 and the radio base
            // uses host .4.
            if (channel == "lamdongtv") {
                getStreamUrl().value =
                    "http://118.107.85.5:1935/live/smil:LTV.smil/$result"
            } else {
                getStreamUrl().value =
                    "http://118.107.85.4:1935/radio/lamdong_aac/$result"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private suspend fun getStreamLinkTHVL(channel: String) {
        try {
            val radioChannel = if (channel == "vinhlongradio") "phat-thanh" else ""
            val tv = when (channel) {
                "thvl1" -> "thvl1-hd/"
                "thvl2" -> "thvl2-hd/"
                "thvl3" -> "thvl3-hd/"
                else -> "thvl4-hd/"
            }
            // "vinhlongradio" wins over the TV mapping. Any other unknown channel falls back to
            // "thvl4-hd/".
            val type = if (radioChannel.isEmpty()) tv else radioChannel
            Logger.log("getStreamLink() $type")

            val url = "https://api.thvli.vn/backend/cm/get_detail/$type"
            val stringResponse = requestNetworkData(url) ?: return
            val j = JSONObject(stringResponse)
            Logger.log("https://api.thvli.vn/backend/cm/detail/$type")
            // getString throws if "link_play" is absent. The catch then leaves the previous stream
            // URL in place.
            getStreamUrl().value = j.getString("link_play")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
