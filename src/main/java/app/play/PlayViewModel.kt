/*
 * Resolves a playable stream URL for the selected channel and publishes it through the streamUrl
 * LiveData. Most getStreamLink methods launch an IO coroutine that fetches a page, playlist or
 * JSON through getNetworkData, cuts the link out with substring searches, Jsoup or JSON parsing,
 * and posts it. Several hand the same work to the suspend-lambda classes at the bottom, which keep
 * a back reference to the view model. Other paths ask the Repository for a link, report a failed
 * stream, load archive categories or save an archive. Every launcher except saveArchive stores its
 * Job in one shared field, and the scraping paths catch and print their exceptions, which leaves
 * streamUrl unchanged.
 */
package app.play

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import logging.Logger
import app.repository.Repository
import app.wrapper.TextConverter
import app.util.JsonUtil
import com.bean.vn.schedule.models.Archive
import com.bean.vn.schedule.models.BaseResult
import com.bean.vn.schedule.models.Category
import com.bean.vn.schedule.models.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/**
 * The repository is internal so that the job classes in this file can call it, and streamUrl and
 * categories are the LiveData the screen observes.
 */
class PlayViewModel(
    internal val repository: Repository
) : BaseViewModel() {

    /**
     * Returns a fresh builder on each call, so every request builds its own client with 60-second
     * connect, read and write timeouts and retry on connection failure.
     */
    private fun createClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
    }

    /**
     * Fetches url with a GET and returns the whole body as text, or null if anything throws. It
     * switches to the IO dispatcher itself, so any coroutine may call it. It sets the shared
     * loading LiveData with postValue because it runs off the main thread. The status code is only
     * logged, so the body of an error page is returned like any other.
     */
    internal suspend fun getNetworkData(url: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                loading.postValue(true)
                val okHttpClient = createClientBuilder().build()
                val response = okHttpClient.newCall(
                    Request.Builder()
                        .url(url)
                        .method("GET", null)
                        .header("User-Agent","Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.93 Safari/537.36")
                        .build()
                ).execute()
                // A missing body gives a null stream; building the reader from it then throws, and
                // the catch turns that into a null result.
                val inputStream = response.body?.byteStream()
                Logger.log(response.code.toString())
                // use closes the reader, and the body stream with it, after readText has read
                // everything into memory.
                val content = InputStreamReader(inputStream).use {
                    it.readText()
                }
                // Only the success path clears loading here.
                loading.postValue(false)
                content
            } catch (e: Exception) {
                Logger.log("getNetworkData() ${e.localizedMessage}")
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Every launcher except saveArchive overwrites this field, so getLoadingJob only
     * ever returns the most recently started job.
     */
    private var job: Job? = null
    /**
     * Fetches the channel's master playlist and posts the fixed base path plus everything from the
     * last "chunks.m3u8" to the end of the response. HtvStreamLinkJob also calls this for
     * htvc_phim, and this method then replaces the job field with its own job.
     */
    internal fun getStreamLinkHtvcPhim() {
        Logger.log("getStreamLinkHTVCPhim()")
        job = launch(Dispatchers.IO) {
            try {
                val url =
                    "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-PHIM-HD-1080p/playlist.m3u8?token=YOUR_STREAM_TOKEN&time=1619227257"
                val html = getNetworkData(url)
                Logger.log("getStreamLinkHTVCPhim() $html")
                // A failed fetch ends the job without posting, so streamUrl keeps its last value.
                if (html == null) return@launch

                // If the marker is absent, lastIndexOf gives -1 and substring throws into the
                // catch below. For a body ending in a line "chunks.m3u8", tempUrl is exactly
                // "chunks.m3u8".
                val tempUrl = html.substring(html.lastIndexOf("chunks.m3u8"), html.length)
                Logger.log("getStreamLinkHTVCPhim() $tempUrl")
                streamUrl.postValue("http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-PHIM-HD-1080p/$tempUrl")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * HtvOtherStreamLinkJob maps each known code to a hard-coded playlist link and posts nothing
     * for any other code.
     */
    internal fun getStreamLinkHtvOther(channelCode: String) {
        Logger.log("getStreamLinkHTVOther() $channelCode")
        // The lookup work lives in a separate block object, which gets this view model so it can
        // post to streamUrl and call getNetworkData.
        job = launch(Dispatchers.IO, block = HtvOtherStreamLinkJob(channelCode, this@PlayViewModel))
    }

    /**
     * Takes two fetches: the page's script variable videoSrc gives a second URL, and the response
     * from that URL holds the stream link.
     */
    fun getStreamLinkHaiDuong() {
        Logger.log("getStreamLinkHaiDuong()")
        job = launch(Dispatchers.IO) {
            try {
                val url = "http://www.haiduongtv.com.vn/tv300x200.php"
                val html = getNetworkData(url)
                Logger.log("getStreamLinkHaiDuong() $html")
                if (html == null) return@launch
                // Without the script variable nothing is posted.
                if (html.contains("var videoSrc")) {
                    // The offset skips past the opening quote so that rawUrl starts at the link
                    // itself, and the next step cuts it at the closing "';".
                    var rawUrl = html.substring(
                        html.indexOf("var videoSrc = '") + "var videoSrc = '".length,
                        html.length
                    )
                    rawUrl = rawUrl.substring(0, rawUrl.indexOf("';"))
                    rawUrl = rawUrl.trim()
                    // A failed second fetch also ends the job silently.
                    val html2 = getNetworkData(rawUrl) ?: return@launch
                    val streamUrl = html2.substring(
                        html2.indexOf("http://"),
                        html2.indexOf("pkg11") + "pkg11".length
                    )
                    Logger.log("getStreamLinkHTVOther() $streamUrl")
                    this@PlayViewModel.streamUrl.postValue(streamUrl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Posts the src of the first source element inside the element with id hls-video.
     */
    fun getStreamLinkHaiPhong() {
        Logger.log("getStreamLinkHaiPhong()")
        job = launch(Dispatchers.IO) {
            try {
                val url = "https://thhp.vn/"
                val html = getNetworkData(url)
                Logger.log("getStreamLinkHaiPhong() $html")
                if (html == null) return@launch
                // first() returns null when nothing matches, so doc and the posted value are then
                // null.
                val doc = Jsoup.parse(html).select("#hls-video source").first()
                val streamUrl = doc?.attr("src")
                Logger.log("getStreamLinkHTVOther() $streamUrl")
                this@PlayViewModel.streamUrl.postValue(streamUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Both codes read the same page; the code only chooses which marker ends the link.
     */
    fun getStreamLinkHauGiang(channelCode: String) {
        Logger.log("getStreamLinkHauGiang()")
        job = launch(Dispatchers.IO) {
            try {
                val url = "http://haugiangtivi.vn/"
                val html = getNetworkData(url) ?: return@launch
                // The added 31 and 29 are the lengths of the two markers, so tempUrl ends right
                // after "playlist.m3u8". Any code other than haugiangtv selects the second marker.
                var tempUrl = when (channelCode) {
                    "haugiangtv" -> {
                        html.substring(0, html.indexOf("haugiang.480p.tms/playlist.m3u8") + 31)
                    }
                    else -> {
                        html.substring(0, html.indexOf("haugiang-fm.tms/playlist.m3u8") + 29)
                    }
                }
                tempUrl = tempUrl.substring(tempUrl.lastIndexOf("https://haugiang"), tempUrl.length)
                Logger.log("getStreamLink() $tempUrl")
                streamUrl.postValue(tempUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the Job of the most recently started lookup, or null if no launcher has run yet.
     */
    fun getLoadingJob(): Job? {
        return job
    }

    /**
     * LamDongStreamLinkJob picks a TV or radio playlist from code and posts its chunklist URL.
     */
    fun getLamDongPlayUrl(code: String) {
        Logger.log("getStreamLinkLamDong()")
        job = launch(Dispatchers.IO, block = LamDongStreamLinkJob(code, this@PlayViewModel))
    }

    /**
     * Reads the src attribute of the video element with id player-thtt. With no match, Jsoup's
     * attr returns an empty value, and that value is still posted.
     */
    fun getStreamLinkPhuTho() {
        Logger.log("getStreamLinkPhuTho()")
        job = launch(Dispatchers.IO) {
            try {
                val url = "https://phuthotv.vn/truc-tuyen/live-ptv"
                val html = getNetworkData(url) ?: return@launch
                val streamDoc = Jsoup.parse(html)
                val source = streamDoc.select("video#player-thtt")
                val streamUrl = source.attr("src")
                Logger.log("getStreamLinkPhuTho() $streamUrl")
                this@PlayViewModel.streamUrl.postValue(streamUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Cuts the body after its first ".m3u8", then keeps the text from the last "chunklist_" before
     * that point. A playlist line such as chunklist_w1.m3u8 yields exactly that name, which is
     * then appended to the playlist's directory.
     */
    fun getStreamLinkQuangNgai() {
        Logger.log("getStreamLinkQuangNgai()")
        val url = "http://118.107.85.5:1935/live/smil:PTQ.smil/playlist.m3u8"
        job = launch(Dispatchers.IO) {
            try {
                val html = getNetworkData(url) ?: return@launch
                var tempUrl = html.substring(0, html.indexOf(".m3u8") + ".m3u8".length)
                tempUrl = tempUrl.substring(tempUrl.lastIndexOf("chunklist_"), tempUrl.length)
                Logger.log("getStreamLinkQuangNgai() $tempUrl")
                streamUrl.postValue("http://118.107.85.5:1935/live/smil:PTQ.smil/$tempUrl")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Expects a JSON array and posts the "url" of its first object. An empty array posts nothing,
     * and a body that is not an array or lacks the key throws into the catch.
     */
    fun getStreamLinkSonLa() {
        Logger.log("getStreamLinkSonLa()")
        val url = "http://sonlatv.vn/wp-json/custom_api/getAllVideoStreaming"
        job = launch(Dispatchers.IO) {
            try {
                val html = getNetworkData(url)
                Logger.log("getStreamLinkSonLa() $html")
                if (html == null) return@launch
                val arrChannel = JSONArray(html)
                if (arrChannel.length() > 0) {
                    val firstChannel =
                        arrChannel.get(0) as JSONObject
                    val streamUrl = firstChannel.getString("url")
                    Logger.log("getStreamLinkSonLa() $streamUrl")
                    this@PlayViewModel.streamUrl.postValue(streamUrl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * ThvlStreamLinkJob turns the code into a path segment and posts the link_play field from the
     * backend's JSON.
     */
    fun getStreamLinkTHVL(code: String) {
        Logger.log("getStreamLinkTHVL()")
        job = launch(Dispatchers.IO, block = ThvlStreamLinkJob(code, this@PlayViewModel))
    }

    /**
     * The single output of every stream lookup. The scraping jobs write it with postValue from IO
     * threads, getStreamLinkApi writes it with setValue, and sendStreamError reads its current
     * value.
     */
    val streamUrl = MutableLiveData<String>()

    /**
     * StreamLinkVov builds the stream directory from channelCode, so the code must match the
     * server's directory naming.
     */
    fun getStreamLinkVov(channelCode: String) {
        job = launch(Dispatchers.IO, block = StreamLinkVov(channelCode, this@PlayViewModel))
    }

    /**
     * Chains three fetches. The page's #mediaplayer data-file attribute gives a JSON URL, the last
     * entry of that JSON gives a playlist URL, and that playlist gives the chunklist name.
     */
    fun getStreamLinkVTC16() {
        Logger.log("getStreamLinkVTC16()")
        job = launch(Dispatchers.IO) {
            try {
                val url = "http://vn.tvnet.gov.vn/kenh-truyen-hinh/1018/vtc16"
                val html = getNetworkData(url) ?: return@launch
                val htmlDoc = Jsoup.parse(html)
                val mediaPlayer = htmlDoc.select("#mediaplayer")
                val dataFile = mediaPlayer.attr("data-file")
                Logger.log("getStreamLinkVTC16() $dataFile")
                val jsonStreamUrl = getNetworkData(dataFile) ?: return@launch
                val jsonArray = JSONArray(jsonStreamUrl)
                if (jsonArray.length() > 0) {
                    // Takes the last entry of the array, not the first.
                    val streamInfo = jsonArray.get(jsonArray.length() - 1) as JSONObject
                    Logger.log("getStreamLinkVTC16() " + streamInfo["url"])
                    // The cast throws into the catch if "url" is missing or is not a string.
                    val streamUrl = streamInfo["url"] as String
                    val vtc16Url = getNetworkData(streamUrl) ?: return@launch
                    // Slices from the first "chunklist_" to the end of the first ".m3u8". For a
                    // playlist line chunklist_w1.m3u8, vtc16Code is "chunklist_w1.m3u8".
                    val vtc16Code = vtc16Url.substring(
                        vtc16Url.indexOf("chunklist_"),
                        vtc16Url.indexOf(".m3u8") + ".m3u8".length
                    )
                    Logger.log("getStreamLinkVTC16() $vtc16Code")
                    // The name goes onto a fixed base path that is separate from the playlist URL
                    // fetched above.
                    this@PlayViewModel.streamUrl.postValue("http://118.107.85.11:1935/tvnet/smil:vtc16.smil/$vtc16Code")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * StreamLinkXemCo asks the repository for the link and posts its first entry.
     */
    fun getStreamLinkXemCo(channelCode: String) {
        Logger.log("getStreamLinkXemCo()")
        job = launch(Dispatchers.IO, block = StreamLinkXemCo(channelCode, this@PlayViewModel))
    }

    /**
     * Starts as an empty list and is only ever replaced whole by getArchiveChannel.
     */
    val categories = MutableLiveData<MutableList<Category>>(ArrayList())

    /**
     * Runs in the scope's default context, and SaveArchive only forwards the archive to the
     * repository.
     */
    fun saveArchive(archive: Archive) {
        launch(block = SaveArchive(archive, this@PlayViewModel))
    }

    /**
     * Reports channelCode with the link currently held in streamUrl, or an empty string if none
     * has been set yet.
     */
    fun sendStreamError(channelCode: String) {
        job = launch {
            val streamUrl = streamUrl.value ?: ""
            repository.postStreamError(channelCode, streamUrl)
        }
    }

    /**
     * Only a Success result replaces categories; any other result leaves the previous list in
     * place.
     */
    fun getArchiveChannel(channelCode: String) {
        Logger.log("getArchiveChannel() $channelCode")
        job = launch {
            val result = repository.getArchiveChannel(channelCode)
            if (result is BaseResult.Success) {
                Logger.log("getArchiveChannel() ${result.data.size}")
                // setValue is allowed only on the main thread, so this block depends on the
                // scope's default dispatcher being the main one.
                categories.setValue(result.data.toMutableList())
            }
        }
    }

    /**
     * Fetches a fixed playlist and posts its directory plus everything from the last "chunklist"
     * to the end of the body. StreamLinkVov follows the same steps with a directory built from a
     * channel code.
     */
    fun getStreamLinkAnninhRadio() {
        Logger.log("getStreamLinkAnninhRadio()")
        job = launch(Dispatchers.IO) {
            try {
                val url = "https://streaming1.vov.vn:8443/audio/vovvn1_vov1.stream_aac/playlist.m3u8"
                val html = getNetworkData(url) ?: return@launch
                val chunkListIndex = html.lastIndexOf("chunklist")
                var streamUrl = html.substring(chunkListIndex)
                streamUrl =
                    "https://streaming1.vov.vn:8443/audio/vovvn1_vov1.stream_aac/$streamUrl"
                Logger.log("getStreamLinkAnninhRadio() $streamUrl")
                this@PlayViewModel.streamUrl.postValue(streamUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A null channel sends an empty code to the repository. loading is set around the call with
     * setValue, which again needs the main thread, and a Success result posts the link of the
     * first entry.
     */
    fun getStreamLinkApi(channel: Channel?) {
        Logger.log("getStreamLinkApi() ${channel?._code}")
        job = launch {
            loading.setValue(true)
            val result = repository.getStreamLink(channel?._code ?: "")
            loading.setValue(false)
            Logger.log("getStreamLinkApi() Result ${JsonUtil.getInstance().toJson(result)}")
            if (result is BaseResult.Success) {
                streamUrl.setValue(result.data.data[0].link)
            }
        }
    }

    /**
     * BacNinhStreamLinkJob picks a TV or radio playlist from code and posts its chunklist URL.
     */
    fun getStreamLinkBacNinh(code: String) {
        Logger.log("getStreamLinkBacNinh()")
        job = launch(Dispatchers.IO, block = BacNinhStreamLinkJob(code, this@PlayViewModel))
    }

    /**
     * Finds the channel's playlist URL inside the station's home page by matching a file-name
     * suffix.
     */
    fun getStreamLinkBinhDuong(channelCode: String) {
        Logger.log("getStreamLinkBinhDuong()")
        job = launch(Dispatchers.IO) {
            try {
                val url = "http://btv.org.vn/"
                val html = getNetworkData(url) ?: return@launch

                // Maps the channel code to a stream name; any code that is not listed falls back
                // to btv1.
                val suffix =
                    when (channelCode) {
                        "binhduongtv2" -> "btv2"
                        "binhduongradio" -> "btv-fm"
                        else -> "btv1"
                    }.let {
                        // Only the TV names carry the .480p segment. For example, binhduongtv2
                        // gives "btv2.480p.tms/playlist.m3u8" and binhduongradio gives
                        // "btv-fm.tms/playlist.m3u8".
                        if (it == "btv1" || it == "btv2") {
                            "$it.480p.tms/playlist.m3u8"
                        } else {
                            "$it.tms/playlist.m3u8"
                        }
                    }
                var tempUrl = html.substring(0, html.indexOf(suffix) + suffix.length)
                tempUrl = tempUrl.substring(tempUrl.lastIndexOf("https://btv"), tempUrl.length)
                Logger.log("getStreamLink() $tempUrl")
                streamUrl.postValue(tempUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses the same chunklist extraction as getStreamLinkQuangNgai, with its own base path.
     */
    fun getStreamLinkCanTho() {
        Logger.log("getStreamLinkCanTho()")
        val url = "https://mekongpassion.com/live/tv/playlist.m3u8"
        job = launch(Dispatchers.IO) {
            try {
                val html = getNetworkData(url) ?: return@launch
                var cantho = html.substring(0, html.indexOf(".m3u8") + ".m3u8".length)
                cantho = cantho.substring(cantho.lastIndexOf("chunklist_"), cantho.length)
                Logger.log("getStreamLinkCanTho() https://mekongpassion.com/live/tv/$cantho")
                streamUrl.postValue("https://mekongpassion.com/live/tv/$cantho")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Keeps everything from the last "chunklist_" to the end of the body, so any text after the
     * name is kept too.
     */
    fun getStreamLinkCaoBang() {
        Logger.log("getStreamLinkCaoBang()")
        val url = "http://118.107.85.4:1935/live/smil:CRTV.smil/playlist.m3u8"
        job = launch(Dispatchers.IO) {
            try {
                val html = getNetworkData(url) ?: return@launch
                val streamUrl = html.substring(html.lastIndexOf("chunklist_"), html.length)
                Logger.log("getStreamLinkCaoBang() $streamUrl")
                this@PlayViewModel.streamUrl.postValue("http://118.107.85.4:1935/live/smil:CRTV.smil/$streamUrl")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * DongNaiStreamLinkJob turns the code into a ChannelId and reads the embedded player's source.
     */
    fun getStreamLinkDongNai(channelCode: String) {
        Logger.log("getStreamLinkBinhDuong()")
        job = launch(Dispatchers.IO, block = DongNaiStreamLinkJob(channelCode, this@PlayViewModel))
    }

    /**
     * These channels use the repository path of StreamLinkXemCo, not a scraped page.
     */
    fun getStreamLinkNamDinhTraVinh(channelCode: String) {
        Logger.log("getStreamLinkNamDinhTraVinh() $channelCode")
        job = launch(Dispatchers.IO, block = StreamLinkXemCo(channelCode, this@PlayViewModel))
    }

    /**
     * HtvStreamLinkJob either scrapes the htv2/htv7/htv9 link or hands off to the other HTV
     * methods.
     */
    fun getStreamLinkHtv(htvCode: String) {
        Logger.log("getStreamLinkHTV()")
        job = launch(Dispatchers.IO, block = HtvStreamLinkJob(htvCode, this@PlayViewModel))
    }
}

/**
 * As a suspend function type taking a CoroutineScope, an instance can be passed straight as the
 * block of launch, which is how the view model's launchers start it.
 */
internal class BacNinhStreamLinkJob(
    private val channel: String,
    private val viewModel: PlayViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * The test on bacninhtv chooses the playlist here and the base path below; any other code gets
     * the radio playlist. Both tests must stay in step, or the chunklist name would be joined to
     * the wrong path.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Pick the playlist URL for the channel
            val url: String = if (channel == "bacninhtv") {
                "http://118.107.85.4:1935/live/smil:BTV.smil/playlist.m3u8"
            } else {
                "http://118.107.85.4:1935/radio/bacninh_aac/playlist.m3u8"
            }
            val stringResponse = viewModel.getNetworkData(url) ?: return
            // Take the chunklist file name from the playlist
            val playlistHead = stringResponse.substring(0, stringResponse.indexOf(".m3u8") + 5)
            val result = playlistHead.substring(playlistHead.lastIndexOf("chunklist_"), playlistHead.length)
            Logger.log("getStreamLinkBacNinh() $result")

            if (channel == "bacninhtv") {
                viewModel.streamUrl.postValue(
                    "http://118.107.85.4:1935/live/smil:BTV.smil/$result")
            } else {
                viewModel.streamUrl.postValue(
                    "http://118.107.85.4:1935/radio/bacninh_aac/$result")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

/**
 * Builds the player page URL from a numeric ChannelId and posts the src of the source element
 * inside #embed-player.
 */
internal class DongNaiStreamLinkJob(
    private val channel: String,
    private val viewModel: PlayViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // dongnairadio gives 13, dongnaitv2 gives 14, and any other code gives 10.
            val id: Int = when (channel) {
                "dongnairadio" -> 13
                "dongnaitv2" -> 14
                else -> 10
            }

            // Create a URL for the desired page
            val url= "http://dnrtv.org.vn/Modules/video/PlayVideo.aspx?live=1&ChannelId=$id&autoPlay=1"
            val stringResponse = viewModel.getNetworkData(url) ?: return
            // Parse the HTML document
            val document = TextConverter.fromString(stringResponse)
            val result = document.select("#embed-player source").attr("src")
            Logger.log("getStreamLinkDongNai() $result")
            viewModel.streamUrl.postValue( result)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

/**
 * Scrapes one page for the htv7 link and derives htv2 and htv9 from it; htvc_phim and every other
 * code go to the view model's other HTV methods.
 */
internal class HtvStreamLinkJob(
    private val channel: String,
    private val viewModel: PlayViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (channel == "htvc_phim") {
                // This launches a separate job, which replaces the job field, and this job ends
                // here.
                viewModel.getStreamLinkHtvcPhim()
                return
            }

            if (channel != "htv2" && channel != "htv7" && channel != "htv9") {
                viewModel.getStreamLinkHtvOther(channel)
                return
            }

            // Create a URL for the desired page
            val url = "https://hplus.com.vn/xem-kenh-htv7-hd-256.html"
            val stringResponse = viewModel.getNetworkData(url) ?: return
            // Parse the HTML document
            val playlistHead = stringResponse.substring(0, stringResponse.indexOf("htv7.cat.720p.tms/playlist.m3u8") + 31)
            val htv7Link = playlistHead.substring(playlistHead.lastIndexOf("https://htvc"), playlistHead.length)
            Logger.log("getStreamLink() $htv7Link")
            // htv2 and htv9 reuse the htv7 URL with only the "htv7.cat" segment swapped, so all
            // three must share one layout.
            val result = when (channel) {
                "htv7" -> htv7Link
                "htv2" -> htv7Link.replace("htv7.cat", "htv2.cat")
                "htv9" -> htv7Link.replace("htv7.cat", "htv9.cat")
                else -> htv7Link
            }

            viewModel.streamUrl.postValue( result)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

/**
 * Needs no network access, because each known code posts a fixed link directly; an unknown code
 * leaves streamUrl unchanged.
 */
internal class HtvOtherStreamLinkJob(
    private val channel: String,
    private val viewModel: PlayViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (channel) {
            "htv_thethao" -> viewModel.streamUrl.postValue(
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTV-THETHAO-HD-1080p/chunks.m3u8")

            "htvc_thuanviet" -> viewModel.streamUrl.postValue(
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-THUANVIET-HD-1080p/chunks.m3u8")

            "fbnc" -> viewModel.streamUrl.postValue(
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/FBNC-HD-1080p/playlist.m3u8")

            "htv1" -> viewModel.streamUrl.postValue(
                "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTV1-SD-480p/chunks.m3u8")

            "htv3" -> viewModel.streamUrl.postValue(
                "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTV3-SD-480p/chunks.m3u8")

            "htv4" -> viewModel.streamUrl.postValue(
                "https://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTV4-SD-480p/chunks.m3u8")

            "htvc_canhac" -> viewModel.streamUrl.postValue(
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-CANHAC-HD-1080p/chunks.m3u8")

            "htvc_dulich" -> viewModel.streamUrl.postValue(
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-DULICH-HD-1080p/chunks.m3u8")

            "htvc_giadinh" -> viewModel.streamUrl.postValue(
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-GIADINH-HD-1080p/chunks.m3u8")

            "htvc_plus" -> viewModel.streamUrl.postValue(
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-PLUS-HD-1080p/playlist.m3u8")

            "htvc_phunu" -> viewModel.streamUrl.postValue(
                "http://htv-drm-live-cdn.fptplay.net/CDN-FPT02/HTVC-PHUNU-HD-1080p/chunks.m3u8")
        }
    }
}

/**
 * lamdongtv selects the TV playlist and any other code the radio one, which sit on different
 * hosts. The same test later picks the base path that the chunklist name is appended to.
 */
internal class LamDongStreamLinkJob(
    private val channel: String,
    private val viewModel: PlayViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Pick the playlist URL for the channel
            val url: String = if (channel == "lamdongtv") {
                "http://118.107.85.5:1935/live/smil:LTV.smil/playlist.m3u8"
            } else {
                "http://118.107.85.4:1935/radio/lamdong_aac/playlist.m3u8"
            }
            val stringResponse = viewModel.getNetworkData(url) ?: return
            // Take the chunklist file name from the playlist
            val playlistHead = stringResponse.substring(0, stringResponse.indexOf(".m3u8") + 5)
            val result = playlistHead.substring(playlistHead.lastIndexOf("chunklist_"), playlistHead.length)
            Logger.log("getStreamLinkLamDong() $result")

            if (channel == "lamdongtv") {
                viewModel.streamUrl.postValue(
                    "http://118.107.85.5:1935/live/smil:LTV.smil/$result")
            } else {
                viewModel.streamUrl.postValue(
                    "http://118.107.85.4:1935/radio/lamdong_aac/$result")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

/**
 * vinhlongradio maps to "phat-thanh". Among the other codes, thvl1 to thvl3 map to their "-hd/"
 * segments and anything else maps to "thvl4-hd/". The chosen segment ends the backend detail URL.
 */
internal class ThvlStreamLinkJob(
    private val channel: String,
    private val viewModel: PlayViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val radioChannel = if (channel == "vinhlongradio") "phat-thanh" else ""
            val tv = when (channel) {
                "thvl1" -> "thvl1-hd/"
                "thvl2" -> "thvl2-hd/"
                "thvl3" -> "thvl3-hd/"
                else -> "thvl4-hd/"
            }
            // radioChannel is non-empty only for vinhlongradio, so the TV segment is used in every
            // other case.
            val type = if (radioChannel.isEmpty()) tv else radioChannel
            Logger.log("getStreamLink() $type")

            val url = "https://api.thvli.vn/backend/cm/get_detail/$type"
            val stringResponse = viewModel.getNetworkData(url) ?: return
            // JSONObject and getString throw into the catch if the body is not an object or
            // link_play is missing.
            val json = JSONObject(stringResponse)
            Logger.log("https://api.thvli.vn/backend/cm/detail/$type")
            viewModel.streamUrl.postValue( json.getString("link_play"))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

/**
 * The code fills the server's stream directory name, so a code of vov1 builds the same directory
 * that getStreamLinkAnninhRadio uses.
 */
internal class StreamLinkVov(
    private val channel: String,
    private val viewModel: PlayViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    try {
        // VOV's own radio streams: the playlist's last "chunklist" entry under the channel's
        // stream directory, as for An ninh radio.
        val base = "https://streaming1.vov.vn:8443/audio/vovvn1_$channel.stream_aac/"
        val html = viewModel.getNetworkData(base + "playlist.m3u8") ?: return
        val streamUrl = base + html.substring(html.lastIndexOf("chunklist"))
        Logger.log("getStreamLinkVov() $streamUrl")
        viewModel.streamUrl.postValue(streamUrl)
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    }
}

/**
 * Channels with no page of their own to read get their link from the backend, as "api" channels do.
 */
internal class StreamLinkXemCo(
    private val channel: String,
    private val viewModel: PlayViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    // Has no try/catch, so an exception from the repository reaches the coroutine scope; an empty
    // list or a non-Success result posts nothing.
    val result = viewModel.repository.getStreamLink(channel)
    if (result is BaseResult.Success && result.data.data.isNotEmpty()) {
        viewModel.streamUrl.postValue(result.data.data[0].link)
    }
    }
}

/**
 * Forwards the archive to the repository and posts nothing.
 */
internal class SaveArchive(
    private val archive: Archive,
    private val viewModel: PlayViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    viewModel.repository.saveArchive(archive)
    }
}
