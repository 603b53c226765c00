/*
 * Holds a fixed table of countries and territories. Each constant carries a two-letter code, a
 * flag emoji and an international dial code, plus its name in Korean, English, Chinese, Japanese
 * and Spanish, all passed as positional constructor arguments. None of these values change after
 * the enum is loaded. getDialCodeDisplay joins dialCode and code into one label, and
 * getDisplayName picks one of the five names by a language code and puts the flag in front.
 * Declaration order fixes each constant's ordinal and its place in entries, and the empty
 * companion object only gives callers a Country.Companion receiver for extensions.
 */
package app.billing

/**
 * 모든 국가 국기 + 전화번호 코드
 * 다국어 지원: 한국어, 영어, 중국어, 일본어, 스페인어
 */
enum class Country(
    val code: String,        // ISO 3166-1 alpha-2
    val flag: String,        // 국기 이모지
    val dialCode: String,    // 국가 코드 (예: +82)
    val nameKo: String,      // 한국어
    val nameEn: String,      // 영어
    val nameZh: String,      // 중국어
    val nameJp: String,      // 일본어
    val nameEs: String       // 스페인어
) {
    /**
     * Arguments are positional and follow the constructor order: code, flag, dialCode, then the
     * Korean, English, Chinese, Japanese and Spanish names. Swapping two name strings still
     * compiles but makes getDisplayName show the wrong language. This first constant has ordinal
     * 0, so any value stored by ordinal shifts if a constant is inserted above it.
     */
    AFGHANISTAN("AF", "🇦🇫", "+93", "아프가니스탄", "Afghanistan", "阿富汗", "アフガニスタン", "Afganistán"),
    ALBANIA("AL", "🇦🇱", "+355", "알바니아", "Albania", "阿尔巴尼亚", "アルバニア", "Albania"),
    ALGERIA("DZ", "🇩🇿", "+213", "알제리", "Algeria", "阿尔及利亚", "アルジェリア", "Argelia"),
    /**
     * North American territories keep their area code inside dialCode, so the string here is
     * "+1684" rather than "+1", and getDialCodeDisplay gives "+1684 (AS)". A caller matching phone
     * numbers by dialCode prefix must let the longer match win, because "+1" is also a prefix of
     * this value.
     */
    AMERICAN_SAMOA("AS", "🇦🇸", "+1684", "아메리칸사모아", "American Samoa", "美属萨摩亚", "アメリカ領サモア", "Samoa Americana"),
    ANDORRA("AD", "🇦🇩", "+376", "안도라", "Andorra", "安道尔", "アンドラ", "Andorra"),
    ANGOLA("AO", "🇦🇴", "+244", "앙골라", "Angola", "安哥拉", "アンゴラ", "Angola"),
    ANGUILLA("AI", "🇦🇮", "+1264", "앵귈라", "Anguilla", "安圭拉岛", "アンギラ", "Anguila"),
    /**
     * ANTARCTICA and NORFOLK_ISLAND both use "+672". A lookup that returns the first constant with
     * a given dialCode, in declaration order, yields ANTARCTICA for "+672" and never
     * NORFOLK_ISLAND.
     */
    ANTARCTICA("AQ", "🇦🇶", "+672", "남극", "Antarctica", "南极洲", "南極大陸", "Antártida"),
    ANTIGUA_AND_BARBUDA("AG", "🇦🇬", "+1268", "앤티가 바부다", "Antigua and Barbuda", "安提瓜和巴布达", "アンティグアバーブーダ", "Antigua y Barbuda"),
    ARGENTINA("AR", "🇦🇷", "+54", "아르헨티나", "Argentina", "阿根廷", "アルゼンチン", "Argentina"),
    ARMENIA("AM", "🇦🇲", "+374", "아르메니아", "Armenia", "亚美尼亚", "アルメニア", "Armenia"),
    ARUBA("AW", "🇦🇼", "+297", "아루바", "Aruba", "阿鲁巴岛", "アルバ", "Aruba"),
    AUSTRALIA("AU", "🇦🇺", "+61", "오스트레일리아", "Australia", "澳大利亚", "オーストラリア", "Australia"),
    AUSTRIA("AT", "🇦🇹", "+43", "오스트리아", "Austria", "奥地利", "オーストリア", "Austria"),
    AZERBAIJAN("AZ", "🇦🇿", "+994", "아제르바이잔", "Azerbaijan", "阿塞拜疆", "アゼルバイジャン", "Azerbaiyán"),
    BAHAMAS("BS", "🇧🇸", "+1242", "바하마", "Bahamas", "巴哈马", "バハマ", "Bahamas"),
    BAHRAIN("BH", "🇧🇭", "+973", "바레인", "Bahrain", "巴林", "バーレーン", "Bahrein"),
    BANGLADESH("BD", "🇧🇩", "+880", "방글라데시", "Bangladesh", "孟加拉国", "バングラデシュ", "Bangladesh"),
    BARBADOS("BB", "🇧🇧", "+1246", "바베이도스", "Barbados", "巴巴多斯", "バルバドス", "Barbados"),
    BELARUS("BY", "🇧🇾", "+375", "벨라루스", "Belarus", "白俄罗斯", "ベラルーシ", "Bielorrusia"),
    BELGIUM("BE", "🇧🇪", "+32", "벨기에", "Belgium", "比利时", "ベルギー", "Bélgica"),
    BELIZE("BZ", "🇧🇿", "+501", "벨리즈", "Belize", "伯利兹", "ベリーズ", "Belice"),
    BENIN("BJ", "🇧🇯", "+229", "베냉", "Benin", "贝宁", "ベナン", "Benín"),
    BERMUDA("BM", "🇧🇲", "+1441", "버뮤다", "Bermuda", "百慕大", "バミューダ", "Bermudas"),
    BHUTAN("BT", "🇧🇹", "+975", "부탄", "Bhutan", "不丹", "ブータン", "Bután"),
    BOLIVIA("BO", "🇧🇴", "+591", "볼리비아", "Bolivia", "玻利维亚", "ボリビア", "Bolivia"),
    BOSNIA_AND_HERZEGOVINA("BA", "🇧🇦", "+387", "보스니아 헤르체고비나", "Bosnia and Herzegovina", "波斯尼亚和黑塞哥维那", "ボスニア・ヘルツェゴビナ", "Bosnia y Herzegovina"),
    BOTSWANA("BW", "🇧🇼", "+267", "보츠와나", "Botswana", "博茨瓦纳", "ボツワナ", "Botsuana"),
    BRAZIL("BR", "🇧🇷", "+55", "브라질", "Brazil", "巴西", "ブラジル", "Brasil"),
    BRITISH_INDIAN_OCEAN_TERRITORY("IO", "🇮🇴", "+246", "영국령 인도양 지역", "British Indian Ocean Territory", "英属印度洋领地", "イギリス領インド洋地域", "Territorio Británico del Océano Índico"),
    BRUNEI_DARUSSALAM("BN", "🇧🇳", "+673", "브루나이", "Brunei Darussalam", "文莱达鲁萨兰国", "ブルネイダルサラーム", "Brunei Darussalam"),
    BULGARIA("BG", "🇧🇬", "+359", "불가리아", "Bulgaria", "保加利亚", "ブルガリア", "Bulgaria"),
    BURKINA_FASO("BF", "🇧🇫", "+226", "부르키나파소", "Burkina Faso", "布基纳法索", "ブルキナファソ", "Burkina Faso"),
    BURUNDI("BI", "🇧🇮", "+257", "부룬디", "Burundi", "布隆迪", "ブルンジ", "Burundi"),
    CAMBODIA("KH", "🇰🇭", "+855", "캄보디아", "Cambodia", "柬埔寨", "カンボジア", "Camboya"),
    CAMEROON("CM", "🇨🇲", "+237", "카메룬", "Cameroon", "喀麦隆", "カメルーン", "Camerún"),
    /**
     * CANADA and UNITED_STATES share "+1", and CANADA is declared first, so entries.firstOrNull {
     * it.dialCode == "+1" } returns CANADA. dialCode alone cannot identify a country; code is the
     * field that tells these two apart.
     */
    CANADA("CA", "🇨🇦", "+1", "캐나다", "Canada", "加拿大", "カナダ", "Canadá"),
    CAPE_VERDE("CV", "🇨🇻", "+238", "카보베르데", "Cape Verde", "佛得角", "カーボベルデ", "Cabo Verde"),
    CAYMAN_ISLANDS("KY", "🇰🇾", "+345", "케이맨 제도", "Cayman Islands", "开曼群岛", "ケイマン諸島", "Islas Caimán"),
    CENTRAL_AFRICAN_REPUBLIC("CF", "🇨🇫", "+236", "중앙아프리카 공화국", "Central African Republic", "中非共和国", "中央アフリカ共和国", "República Centroafricana"),
    CHAD("TD", "🇹🇩", "+235", "차드", "Chad", "乍得", "チャド", "Chad"),
    CHILE("CL", "🇨🇱", "+56", "칠레", "Chile", "智利", "チリ", "Chile"),
    /**
     * nameZh and nameJp hold the same characters here, so getDisplayName("zh") and
     * getDisplayName("ja") both return "🇨🇳 中国".
     */
    CHINA("CN", "🇨🇳", "+86", "중국", "China", "中国", "中国", "China"),
    /**
     * Shares "+61" with AUSTRALIA and COCOS_ISLANDS. AUSTRALIA is declared earlier, so a
     * first-match search by dial code lands on it for all three.
     */
    CHRISTMAS_ISLAND("CX", "🇨🇽", "+61", "크리스마스 섬", "Christmas Island", "圣诞岛", "クリスマス島", "Isla de Navidad"),
    /**
     * The English, Chinese, Japanese and Spanish names here contain parentheses, which appear
     * verbatim in getDisplayName output, for example "🇨🇨 Cocos (Keeling) Islands" for "en".
     */
    COCOS_ISLANDS("CC", "🇨🇨", "+61", "코코스 제도", "Cocos (Keeling) Islands", "科科斯（基林）群岛", "ココス（キーリング）諸島", "Islas Cocos (Keeling)"),
    COLOMBIA("CO", "🇨🇴", "+57", "콜롬비아", "Colombia", "哥伦比亚", "コロンビア", "Colombia"),
    COMOROS("KM", "🇰🇲", "+269", "코모로", "Comoros", "科摩罗", "コモロ", "Comoras"),
    CONGO("CG", "🇨🇬", "+242", "콩고", "Congo", "刚果", "コンゴ", "Congo"),
    /**
     * The English and Spanish names contain commas, as do others such as IRAN and MOLDOVA. Code
     * that writes these names into comma-separated text has to quote the field.
     */
    CONGO_DEMOCRATIC_REPUBLIC("CD", "🇨🇩", "+243", "콩고 민주 공화국", "Congo, The Democratic Republic of the", "刚果民主共和国", "コンゴ、コンゴ民主共和国", "Congo, República Democrática del"),
    COOK_ISLANDS("CK", "🇨🇰", "+682", "쿡 제도", "Cook Islands", "库克群岛", "クック諸島", "Islas Cook"),
    COSTA_RICA("CR", "🇨🇷", "+506", "코스타리카", "Costa Rica", "哥斯达黎加", "コスタリカ", "Costa Rica"),
    /**
     * The English name carries an apostrophe, so it needs escaping wherever nameEn is placed
     * inside a single-quoted literal.
     */
    COTE_DIVOIRE("CI", "🇨🇮", "+225", "코트디부아르", "Cote d'Ivoire", "科特迪瓦", "コートジボワール", "Costa de Marfil"),
    CROATIA("HR", "🇭🇷", "+385", "크로아티아", "Croatia", "克罗地亚", "クロアチア", "Croacia"),
    CUBA("CU", "🇨🇺", "+53", "쿠바", "Cuba", "古巴", "キューバ", "Cuba"),
    CYPRUS("CY", "🇨🇾", "+357", "키프로스", "Cyprus", "塞浦路斯", "キプロス", "Chipre"),
    CZECH_REPUBLIC("CZ", "🇨🇿", "+420", "체코", "Czech Republic", "捷克共和国", "チェコ共和国", "República Checa"),
    DENMARK("DK", "🇩🇰", "+45", "덴마크", "Denmark", "丹麦", "デンマーク", "Dinamarca"),
    DJIBOUTI("DJ", "🇩🇯", "+253", "지부티", "Djibouti", "吉布提", "ジブチ", "Yibuti"),
    DOMINICA("DM", "🇩🇲", "+1767", "도미니카", "Dominica", "多米尼加", "ドミニカ", "Dominica"),
    DOMINICAN_REPUBLIC("DO", "🇩🇴", "+1849", "도미니카 공화국", "Dominican Republic", "多明尼加共和国", "ドミニカ共和国", "República Dominicana"),
    ECUADOR("EC", "🇪🇨", "+593", "에콰도르", "Ecuador", "厄瓜多尔", "エクアドル", "Ecuador"),
    EGYPT("EG", "🇪🇬", "+20", "이집트", "Egypt", "埃及", "エジプト", "Egipto"),
    EL_SALVADOR("SV", "🇸🇻", "+503", "엘살바도르", "El Salvador", "萨尔瓦多", "エルサルバドル", "El Salvador"),
    EQUATORIAL_GUINEA("GQ", "🇬🇶", "+240", "적도 기니", "Equatorial Guinea", "赤道几内亚", "赤道ギニア", "Guinea Ecuatorial"),
    ERITREA("ER", "🇪🇷", "+291", "에리트레아", "Eritrea", "厄立特里亚", "エリトリア", "Eritrea"),
    ESTONIA("EE", "🇪🇪", "+372", "에스토니아", "Estonia", "爱沙尼亚", "エストニア", "Estonia"),
    ETHIOPIA("ET", "🇪🇹", "+251", "에티오피아", "Ethiopia", "埃塞俄比亚", "エチオピア", "Etiopía"),
    /**
     * FALKLAND_ISLANDS and SOUTH_GEORGIA both use "+500", and declaration order makes
     * FALKLAND_ISLANDS the first match for that code.
     */
    FALKLAND_ISLANDS("FK", "🇫🇰", "+500", "포클랜드 제도", "Falkland Islands (Malvinas)", "福克兰群岛（马尔维纳斯）", "フォークランド諸島（マルビナス）", "Islas Malvinas (Falkland Islands)"),
    FAROE_ISLANDS("FO", "🇫🇴", "+298", "페로 제도", "Faroe Islands", "法罗群岛", "フェロー諸島", "Islas Feroe"),
    FIJI("FJ", "🇫🇯", "+679", "피지", "Fiji", "斐济", "フィジー", "Fiyi"),
    /**
     * ALAND_ISLANDS also uses "+358" but is declared last, so a first-match search by dial code
     * returns FINLAND.
     */
    FINLAND("FI", "🇫🇮", "+358", "핀란드", "Finland", "芬兰", "フィンランド", "Finlandia"),
    FRANCE("FR", "🇫🇷", "+33", "프랑스", "France", "法国", "フランス", "Francia"),
    FRENCH_GUIANA("GF", "🇬🇫", "+594", "프랑스령 기아나", "French Guiana", "法属圭亚那", "フランス領ギアナ", "Guayana Francesa"),
    FRENCH_POLYNESIA("PF", "🇵🇫", "+689", "프랑스령 폴리네시아", "French Polynesia", "法属波利尼西亚", "フランス領ポリネシア", "Polinesia Francesa"),
    GABON("GA", "🇬🇦", "+241", "가봉", "Gabon", "加蓬", "ガボン", "Gabón"),
    GAMBIA("GM", "🇬🇲", "+220", "감비아", "Gambia", "冈比亚", "ガンビア", "Gambia"),
    GEORGIA("GE", "🇬🇪", "+995", "조지아", "Georgia", "乔治亚州", "ジョージア", "Georgia"),
    GERMANY("DE", "🇩🇪", "+49", "독일", "Germany", "德国", "ドイツ", "Alemania"),
    GHANA("GH", "🇬🇭", "+233", "가나", "Ghana", "加纳", "ガーナ", "Ghana"),
    GIBRALTAR("GI", "🇬🇮", "+350", "지브롤터", "Gibraltar", "直布罗陀", "ジブラルタル", "Gibraltar"),
    GREECE("GR", "🇬🇷", "+30", "그리스", "Greece", "希腊", "ギリシャ", "Grecia"),
    GREENLAND("GL", "🇬🇱", "+299", "그린란드", "Greenland", "格陵兰", "グリーンランド", "Groenlandia"),
    GRENADA("GD", "🇬🇩", "+1473", "그레나다", "Grenada", "格林纳达", "グレナダ", "Granada"),
    /**
     * GUADELOUPE, SAINT_BARTHELEMY and SAINT_MARTIN all use "+590". GUADELOUPE comes first in
     * declaration order, so a first-match dial-code search never reaches the other two.
     */
    GUADELOUPE("GP", "🇬🇵", "+590", "과들루프", "Guadeloupe", "瓜德罗普岛", "グアドループ", "Guadalupe"),
    GUAM("GU", "🇬🇺", "+1671", "괌", "Guam", "关岛", "グアム", "Guam"),
    GUATEMALA("GT", "🇬🇹", "+502", "과테말라", "Guatemala", "危地马拉", "グアテマラ", "Guatemala"),
    /**
     * GUERNSEY, ISLE_OF_MAN, JERSEY and UNITED_KINGDOM all use "+44". Because GUERNSEY is declared
     * first, entries.firstOrNull { it.dialCode == "+44" } returns GUERNSEY rather than
     * UNITED_KINGDOM.
     */
    GUERNSEY("GG", "🇬🇬", "+44", "건지", "Guernsey", "根西岛", "ガーンジー", "Guernsey"),
    GUINEA("GN", "🇬🇳", "+224", "기니", "Guinea", "几内亚", "ギニア", "Guinea"),
    GUINEA_BISSAU("GW", "🇬🇼", "+245", "기니비사우", "Guinea-Bissau", "几内亚比绍", "ギニアビサウ", "Guinea-Bissau"),
    GUYANA("GY", "🇬🇾", "+592", "가이아나", "Guyana", "圭亚那", "ガイアナ", "Guyana"),
    HAITI("HT", "🇭🇹", "+509", "아이티", "Haiti", "海地", "ハイチ", "Haití"),
    HOLY_SEE("VA", "🇻🇦", "+379", "바티칸", "Holy See (Vatican City State)", "罗马教廷（梵蒂冈城国）", "ホーリーシー（バチカン市国）", "Santa Sede (Estado de la Ciudad del Vaticano)"),
    HONDURAS("HN", "🇭🇳", "+504", "온두라스", "Honduras", "洪都拉斯", "ホンジュラス", "Honduras"),
    /**
     * The names carry the SAR suffix in each language. The "+852" dial code is distinct from
     * CHINA's "+86", and "+86" is not a prefix of it, so prefix matching keeps the two apart.
     */
    HONG_KONG("HK", "🇭🇰", "+852", "홍콩 특별행정구", "Hong Kong SAR", "香港特别行政区", "香港特別行政区", "Hong Kong SAR"),
    HUNGARY("HU", "🇭🇺", "+36", "헝가리", "Hungary", "匈牙利", "ハンガリー", "Hungría"),
    ICELAND("IS", "🇮🇸", "+354", "아이슬란드", "Iceland", "冰岛", "アイスランド", "Islandia"),
    INDIA("IN", "🇮🇳", "+91", "인도", "India", "印度", "インド", "India"),
    INDONESIA("ID", "🇮🇩", "+62", "인도네시아", "Indonesia", "印度尼西亚", "インドネシア", "Indonesia"),
    IRAN("IR", "🇮🇷", "+98", "이란", "Iran, Islamic Republic of", "伊朗伊斯兰共和国", "イラン、イスラム共和国", "Irán, República Islámica de"),
    IRAQ("IQ", "🇮🇶", "+964", "이라크", "Iraq", "伊拉克", "イラク", "Irak"),
    IRELAND("IE", "🇮🇪", "+353", "아일랜드", "Ireland", "爱尔兰", "アイルランド", "Irlanda"),
    ISLE_OF_MAN("IM", "🇮🇲", "+44", "맨 섬", "Isle of Man", "马恩岛", "マン島", "Isla de Man"),
    ISRAEL("IL", "🇮🇱", "+972", "이스라엘", "Israel", "以色列", "イスラエル", "Israel"),
    ITALY("IT", "🇮🇹", "+39", "이탈리아", "Italy", "意大利", "イタリア", "Italia"),
    JAMAICA("JM", "🇯🇲", "+1876", "자메이카", "Jamaica", "牙买加", "ジャマイカ", "Jamaica"),
    /**
     * As with CHINA, nameZh and nameJp are the same string, so "zh" and "ja" both produce "🇯🇵 日本".
     */
    JAPAN("JP", "🇯🇵", "+81", "일본", "Japan", "日本", "日本", "Japón"),
    JERSEY("JE", "🇯🇪", "+44", "저지", "Jersey", "泽西岛", "ジャージー", "Jersey"),
    JORDAN("JO", "🇯🇴", "+962", "요르단", "Jordan", "约旦", "ヨルダン", "Jordania"),
    /**
     * "+7", used by RUSSIA, is a prefix of "+77". A startsWith test on a number such as "+77..."
     * therefore matches both constants, and only a longest-prefix rule picks KAZAKHSTAN. An exact
     * equality test on "+7" matches only RUSSIA.
     */
    KAZAKHSTAN("KZ", "🇰🇿", "+77", "카자흐스탄", "Kazakhstan", "哈萨克斯坦", "カザフスタン", "Kazajstán"),
    KENYA("KE", "🇰🇪", "+254", "케냐", "Kenya", "肯尼亚", "ケニア", "Kenia"),
    KIRIBATI("KI", "🇰🇮", "+686", "키리바시", "Kiribati", "基里巴斯", "キリバス", "Kiribati"),
    KOREA_NORTH("KP", "🇰🇵", "+850", "북한", "Korea, Democratic People's Republic of", "朝鲜民主主义人民共和国", "北朝鮮", "Corea del Norte"),
    /**
     * getDisplayName("ko") and getDisplayName("kr") both return "🇰🇷 대한민국", because the when branch
     * accepts either spelling.
     */
    KOREA_SOUTH("KR", "🇰🇷", "+82", "대한민국", "Korea, Republic of", "大韩民国", "大韓民国", "Corea del Sur"),
    KOSOVO("XK", "🇽🇰", "+383", "코소보", "Kosovo", "科索沃", "コソボ", "Kosovo"),
    KUWAIT("KW", "🇰🇼", "+965", "쿠웨이트", "Kuwait", "科威特", "クウェート", "Kuwait"),
    KYRGYZSTAN("KG", "🇰🇬", "+996", "키르기스스탄", "Kyrgyzstan", "吉尔吉斯斯坦", "キルギスタン", "Kirguistán"),
    LAOS("LA", "🇱🇦", "+856", "라오스", "Lao People's Democratic Republic", "老挝人民民主共和国", "ラオス人民民主共和国", "Laos"),
    LATVIA("LV", "🇱🇻", "+371", "라트비아", "Latvia", "拉脱维亚", "ラトビア", "Letonia"),
    LEBANON("LB", "🇱🇧", "+961", "레바논", "Lebanon", "黎巴嫩", "レバノン", "Líbano"),
    LESOTHO("LS", "🇱🇸", "+266", "레소토", "Lesotho", "莱索托", "レソト", "Lesotho"),
    LIBERIA("LR", "🇱🇷", "+231", "라이베리아", "Liberia", "利比里亚", "リベリア", "Liberia"),
    LIBYA("LY", "🇱🇾", "+218", "리비아", "Libya", "利比亚", "リビア", "Libia"),
    LIECHTENSTEIN("LI", "🇱🇮", "+423", "리히텐슈타인", "Liechtenstein", "列支敦士登", "リヒテンシュタイン", "Liechtenstein"),
    LITHUANIA("LT", "🇱🇹", "+370", "리투아니아", "Lithuania", "立陶宛", "リトアニア", "Lituania"),
    LUXEMBOURG("LU", "🇱🇺", "+352", "룩셈부르크", "Luxembourg", "卢森堡", "ルクセンブルク", "Luxemburgo"),
    MACAO("MO", "🇲🇴", "+853", "마카오 특별행정구", "Macao SAR", "澳门特别行政区", "マカオ特別行政区", "Macao SAR"),
    MACEDONIA("MK", "🇲🇰", "+389", "북마케도니아", "Macedonia, The Former Yugoslav Republic of", "马其顿（前南斯拉夫共和国）", "マケドニア、元ユーゴスラビア共和国", "Macedonia"),
    MADAGASCAR("MG", "🇲🇬", "+261", "마다가스카르", "Madagascar", "马达加斯加", "マダガスカル", "Madagascar"),
    MALAWI("MW", "🇲🇼", "+265", "말라위", "Malawi", "马拉维", "マラウイ", "Malawi"),
    MALAYSIA("MY", "🇲🇾", "+60", "말레이시아", "Malaysia", "马来西亚", "マレーシア", "Malasia"),
    MALDIVES("MV", "🇲🇻", "+960", "몰디브", "Maldives", "马尔代夫", "モルディブ", "Maldivas"),
    MALI("ML", "🇲🇱", "+223", "말리", "Mali", "马里", "マリ", "Malí"),
    MALTA("MT", "🇲🇹", "+356", "몰타", "Malta", "马耳他", "マルタ", "Malta"),
    MARSHALL_ISLANDS("MH", "🇲🇭", "+692", "마셜 제도", "Marshall Islands", "马绍尔群岛", "マーシャル諸島", "Islas Marshall"),
    MARTINIQUE("MQ", "🇲🇶", "+596", "마르티니크", "Martinique", "马提尼克岛", "マルティニーク", "Martinica"),
    MAURITANIA("MR", "🇲🇷", "+222", "모리타니", "Mauritania", "毛里塔尼亚", "モーリタニア", "Mauritania"),
    MAURITIUS("MU", "🇲🇺", "+230", "모리셔스", "Mauritius", "毛里求斯", "モーリシャス", "Mauricio"),
    /**
     * MAYOTTE and REUNION share "+262", and MAYOTTE is declared first, so it is the first match
     * for that dial code.
     */
    MAYOTTE("YT", "🇾🇹", "+262", "마요트", "Mayotte", "马约特岛", "マヨット", "Mayotte"),
    MEXICO("MX", "🇲🇽", "+52", "멕시코", "Mexico", "墨西哥", "メキシコ", "México"),
    MICRONESIA("FM", "🇫🇲", "+691", "미크로네시아", "Micronesia, Federated States of", "密克罗尼西亚联邦", "ミクロネシア連邦", "Micronesia"),
    MOLDOVA("MD", "🇲🇩", "+373", "몰도바", "Moldova, Republic of", "摩尔多瓦共和国", "モルドバ共和国", "Moldavia"),
    MONACO("MC", "🇲🇨", "+377", "모나코", "Monaco", "摩纳哥", "モナコ", "Mónaco"),
    MONGOLIA("MN", "🇲🇳", "+976", "몽골", "Mongolia", "蒙古", "モンゴル", "Mongolia"),
    MONTENEGRO("ME", "🇲🇪", "+382", "몬테네그로", "Montenegro", "黑山", "モンテネグロ", "Montenegro"),
    MONTSERRAT("MS", "🇲🇸", "+1664", "몬트세랫", "Montserrat", "蒙特塞拉特", "モントセラト", "Montserrat"),
    MOROCCO("MA", "🇲🇦", "+212", "모로코", "Morocco", "摩洛哥", "モロッコ", "Marruecos"),
    MOZAMBIQUE("MZ", "🇲🇿", "+258", "모잠비크", "Mozambique", "莫桑比克", "モザンビーク", "Mozambique"),
    MYANMAR("MM", "🇲🇲", "+95", "미얀마", "Myanmar", "缅甸", "ミャンマー", "Myanmar"),
    NAMIBIA("NA", "🇳🇦", "+264", "나미비아", "Namibia", "纳米比亚", "ナミビア", "Namibia"),
    NAURU("NR", "🇳🇷", "+674", "나우루", "Nauru", "瑙鲁", "ナウル", "Nauru"),
    NEPAL("NP", "🇳🇵", "+977", "네팔", "Nepal", "尼泊尔", "ネパール", "Nepal"),
    NETHERLANDS("NL", "🇳🇱", "+31", "네덜란드", "Netherlands", "荷兰", "オランダ", "Países Bajos"),
    NEW_CALEDONIA("NC", "🇳🇨", "+687", "뉴칼레도니아", "New Caledonia", "新喀里多尼亚", "ニューカレドニア", "Nueva Caledonia"),
    NEW_ZEALAND("NZ", "🇳🇿", "+64", "뉴질랜드", "New Zealand", "新西兰", "ニュージーランド", "Nueva Zelanda"),
    NICARAGUA("NI", "🇳🇮", "+505", "니카라과", "Nicaragua", "尼加拉瓜", "ニカラグア", "Nicaragua"),
    NIGER("NE", "🇳🇪", "+227", "니제르", "Niger", "尼日尔", "ニジェール", "Níger"),
    NIGERIA("NG", "🇳🇬", "+234", "나이지리아", "Nigeria", "尼日利亚", "ナイジェリア", "Nigeria"),
    NIUE("NU", "🇳🇺", "+683", "니우에", "Niue", "纽埃", "ニウエ", "Niue"),
    NORFOLK_ISLAND("NF", "🇳🇫", "+672", "노퍽 섬", "Norfolk Island", "诺福克岛", "ノーフォーク島", "Isla Norfolk"),
    NORTHERN_MARIANA_ISLANDS("MP", "🇲🇵", "+1670", "북마리아나 제도", "Northern Mariana Islands", "北马里亚纳群岛", "北マリアナ諸島", "Islas Marianas del Norte"),
    NORWAY("NO", "🇳🇴", "+47", "노르웨이", "Norway", "挪威", "ノルウェー", "Noruega"),
    OMAN("OM", "🇴🇲", "+968", "오만", "Oman", "阿曼", "オマーン", "Omán"),
    PAKISTAN("PK", "🇵🇰", "+92", "파키스탄", "Pakistan", "巴基斯坦", "パキスタン", "Pakistán"),
    PALAU("PW", "🇵🇼", "+680", "팔라우", "Palau", "帕劳", "パラオ", "Palau"),
    PALESTINE("PS", "🇵🇸", "+970", "팔레스타인", "Palestine, State of", "巴勒斯坦国", "パレスチナ国", "Palestina"),
    PANAMA("PA", "🇵🇦", "+507", "파나마", "Panama", "巴拿马", "パナマ", "Panamá"),
    PAPUA_NEW_GUINEA("PG", "🇵🇬", "+675", "파푸아뉴기니", "Papua New Guinea", "巴布亚新几内亚", "パプアニューギニア", "Papúa Nueva Guinea"),
    PARAGUAY("PY", "🇵🇾", "+595", "파라과이", "Paraguay", "巴拉圭", "パラグアイ", "Paraguay"),
    PERU("PE", "🇵🇪", "+51", "페루", "Peru", "秘鲁", "ペルー", "Perú"),
    PHILIPPINES("PH", "🇵🇭", "+63", "필리핀", "Philippines", "菲律宾", "フィリピン", "Filipinas"),
    PITCAIRN("PN", "🇵🇳", "+872", "핏케언 제도", "Pitcairn", "皮特凯恩群岛", "ピトケアン諸島", "Islas Pitcairn"),
    POLAND("PL", "🇵🇱", "+48", "폴란드", "Poland", "波兰", "ポーランド", "Polonia"),
    PORTUGAL("PT", "🇵🇹", "+351", "포르투갈", "Portugal", "葡萄牙", "ポルトガル", "Portugal"),
    PUERTO_RICO("PR", "🇵🇷", "+1939", "푸에르토리코", "Puerto Rico", "波多黎各", "プエルトリコ", "Puerto Rico"),
    QATAR("QA", "🇶🇦", "+974", "카타르", "Qatar", "卡塔尔", "カタール", "Catar"),
    REUNION("RE", "🇷🇪", "+262", "레위니옹", "Reunion", "留尼汪岛", "レユニオン", "Reunión"),
    ROMANIA("RO", "🇷🇴", "+40", "루마니아", "Romania", "罗马尼亚", "ルーマニア", "Rumania"),
    RUSSIA("RU", "🇷🇺", "+7", "러시아", "Russia", "俄罗斯", "ロシア", "Rusia"),
    RWANDA("RW", "🇷🇼", "+250", "르완다", "Rwanda", "卢旺达", "ルワンダ", "Ruanda"),
    SAINT_BARTHELEMY("BL", "🇧🇱", "+590", "생바르텔레미", "Saint Barthélemy", "圣巴泰勒米", "サン・バルテルミー", "San Bartolomé"),
    SAINT_HELENA("SH", "🇸🇭", "+290", "세인트헬레나", "Saint Helena, Ascension and Tristan Da Cunha", "圣赫勒拿、阿森松和特里斯坦-达库尼亚", "セントヘレナ、アセンションおよびトリスタンダクーニャ", "Santa Helena, Ascensión y Tristán de Acuña"),
    SAINT_KITTS_AND_NEVIS("KN", "🇰🇳", "+1869", "세인트키츠 네비스", "Saint Kitts and Nevis", "圣基茨和尼维斯", "セントクリストファー・ネイビス", "San Cristóbal y Nieves"),
    SAINT_LUCIA("LC", "🇱🇨", "+1758", "세인트루시아", "Saint Lucia", "圣卢西亚", "セントルシア", "Santa Lucía"),
    SAINT_MARTIN("MF", "🇲🇫", "+590", "생마르탱", "Saint Martin (French Part)", "圣马丁（法国部分）", "サンマルタン（フランス領）", "San Martín (parte francesa)"),
    SAINT_PIERRE_AND_MIQUELON("PM", "🇵🇲", "+508", "생피에르 미클롱", "Saint Pierre and Miquelon", "圣皮埃尔和密克隆", "サンピエール島とミクロン島", "San Pedro y Miquelón"),
    SAINT_VINCENT_AND_GRENADINES("VC", "🇻🇨", "+1784", "세인트빈센트 그레나딘", "Saint Vincent and the Grenadines", "圣文森特和格林纳丁斯", "セントビンセントおよびグレナディーン諸島", "San Vicente y las Granadinas"),
    SAMOA("WS", "🇼🇸", "+685", "사모아", "Samoa", "萨摩亚", "サモア", "Samoa"),
    SAN_MARINO("SM", "🇸🇲", "+378", "산마리노", "San Marino", "圣马力诺", "サンマリノ", "San Marino"),
    SAO_TOME_AND_PRINCIPE("ST", "🇸🇹", "+239", "상투메 프린시페", "Sao Tome and Principe", "圣多美和普林西比", "サントメ・プリンシペ", "Santo Tomé y Príncipe"),
    SAUDI_ARABIA("SA", "🇸🇦", "+966", "사우디아라비아", "Saudi Arabia", "沙特阿拉伯", "サウジアラビア", "Arabia Saudita"),
    SENEGAL("SN", "🇸🇳", "+221", "세네갈", "Senegal", "塞内加尔", "セネガル", "Senegal"),
    SERBIA("RS", "🇷🇸", "+381", "세르비아", "Serbia", "塞尔维亚", "セルビア", "Serbia"),
    SEYCHELLES("SC", "🇸🇨", "+248", "세이셸", "Seychelles", "塞舌尔", "セーシェル", "Seychelles"),
    SIERRA_LEONE("SL", "🇸🇱", "+232", "시에라리온", "Sierra Leone", "塞拉利昂", "シエラレオネ", "Sierra Leona"),
    SINGAPORE("SG", "🇸🇬", "+65", "싱가포르", "Singapore", "新加坡", "シンガポール", "Singapur"),
    SINT_MAARTEN("SX", "🇸🇽", "+1721", "신트마르턴", "Sint Maarten (Dutch Part)", "圣马丁（荷兰部分）", "シント・マールテン（オランダ領）", "San Martín (parte holandesa)"),
    SLOVAKIA("SK", "🇸🇰", "+421", "슬로바키아", "Slovakia", "斯洛伐克", "スロバキア", "Eslovaquia"),
    SLOVENIA("SI", "🇸🇮", "+386", "슬로베니아", "Slovenia", "斯洛文尼亚", "スロベニア", "Eslovenia"),
    SOLOMON_ISLANDS("SB", "🇸🇧", "+677", "솔로몬 제도", "Solomon Islands", "所罗门群岛", "ソロモン諸島", "Islas Salomón"),
    SOMALIA("SO", "🇸🇴", "+252", "소말리아", "Somalia", "索马里", "ソマリア", "Somalia"),
    SOUTH_AFRICA("ZA", "🇿🇦", "+27", "남아프리카 공화국", "South Africa", "南非", "南アフリカ", "Sudáfrica"),
    SOUTH_GEORGIA("GS", "🇬🇸", "+500", "사우스조지아 사우스샌드위치 제도", "South Georgia and the South Sandwich Islands", "南乔治亚岛和南桑威奇群岛", "サウスジョージアおよびサウスサンドイッチ諸島", "Georgia del Sur y las Islas Sandwich del Sur"),
    SOUTH_SUDAN("SS", "🇸🇸", "+211", "남수단", "South Sudan", "南苏丹", "南スーダン", "Sudán del Sur"),
    SPAIN("ES", "🇪🇸", "+34", "스페인", "Spain", "西班牙", "スペイン", "España"),
    SRI_LANKA("LK", "🇱🇰", "+94", "스리랑카", "Sri Lanka", "斯里兰卡", "スリランカ", "Sri Lanka"),
    SUDAN("SD", "🇸🇩", "+249", "수단", "Sudan", "苏丹", "スーダン", "Sudán"),
    SURINAME("SR", "🇸🇷", "+597", "수리남", "Suriname", "苏里南", "スリナム", "Surinam"),
    /**
     * Shares "+47" with NORWAY, which is declared earlier and so wins a first-match dial-code
     * search.
     */
    SVALBARD_AND_JAN_MAYEN("SJ", "🇸🇯", "+47", "스발바르 얀마옌", "Svalbard and Jan Mayen", "斯瓦尔巴群岛和扬马延岛", "スバールバル諸島およびヤンマイエン島", "Svalbard y Jan Mayen"),
    SWAZILAND("SZ", "🇸🇿", "+268", "에스와티니", "Swaziland", "斯威士兰", "スワジランド", "Suazilandia"),
    SWEDEN("SE", "🇸🇪", "+46", "스웨덴", "Sweden", "瑞典", "スウェーデン", "Suecia"),
    SWITZERLAND("CH", "🇨🇭", "+41", "스위스", "Switzerland", "瑞士", "スイス", "Suiza"),
    SYRIAN_ARAB_REPUBLIC("SY", "🇸🇾", "+963", "시리아", "Syrian Arab Republic", "阿拉伯叙利亚共和国", "シリア・アラブ共和国", "República Árabe Siria"),
    TAIWAN("TW", "🇹🇼", "+886", "대만", "Taiwan", "臺灣", "台湾", "Taiwán"),
    TAJIKISTAN("TJ", "🇹🇯", "+992", "타지키스탄", "Tajikistan", "塔吉克斯坦", "タジキスタン", "Tayikistán"),
    TANZANIA("TZ", "🇹🇿", "+255", "탄자니아", "Tanzania, United Republic of", "坦桑尼亚联合共和国", "タンザニア連合共和国", "Tanzania"),
    THAILAND("TH", "🇹🇭", "+66", "태국", "Thailand", "泰国", "タイ", "Tailandia"),
    TIMOR_LESTE("TL", "🇹🇱", "+670", "동티모르", "Timor-Leste", "东帝汶", "東ティモール", "Timor-Leste"),
    TOGO("TG", "🇹🇬", "+228", "토고", "Togo", "多哥", "トーゴ", "Togo"),
    TOKELAU("TK", "🇹🇰", "+690", "토켈라우", "Tokelau", "托克劳", "トケラウ", "Tokelau"),
    TONGA("TO", "🇹🇴", "+676", "통가", "Tonga", "汤加", "トンガ", "Tonga"),
    TRINIDAD_AND_TOBAGO("TT", "🇹🇹", "+1868", "트리니다드 토바고", "Trinidad and Tobago", "特立尼达和多巴哥", "トリニダード・トバゴ", "Trinidad y Tobago"),
    TUNISIA("TN", "🇹🇳", "+216", "튀니지", "Tunisia", "突尼斯", "チュニジア", "Túnez"),
    TURKEY("TR", "🇹🇷", "+90", "터키", "Turkey", "土耳其", "トルコ", "Turquía"),
    TURKMENISTAN("TM", "🇹🇲", "+993", "투르크메니스탄", "Turkmenistan", "土库曼斯坦", "トルクメニスタン", "Turkmenistán"),
    TURKS_AND_CAICOS_ISLANDS("TC", "🇹🇨", "+1649", "터크스 케이커스 제도", "Turks and Caicos Islands", "特克斯和凯科斯群岛", "タークス・カイコス諸島", "Islas Turcas y Caicos"),
    TUVALU("TV", "🇹🇻", "+688", "투발루", "Tuvalu", "图瓦卢", "ツバル", "Tuvalu"),
    UGANDA("UG", "🇺🇬", "+256", "우간다", "Uganda", "乌干达", "ウガンダ", "Uganda"),
    UKRAINE("UA", "🇺🇦", "+380", "우크라이나", "Ukraine", "乌克兰", "ウクライナ", "Ucrania"),
    UNITED_ARAB_EMIRATES("AE", "🇦🇪", "+971", "아랍에미리트", "United Arab Emirates", "阿拉伯联合酋长国", "アラブ首長国連邦", "Emiratos Árabes Unidos"),
    /**
     * The code here is "GB", so a lookup by code must pass "GB"; no constant in this table has
     * "UK" as its code.
     */
    UNITED_KINGDOM("GB", "🇬🇧", "+44", "영국", "United Kingdom", "英国", "イギリス", "Reino Unido"),
    /**
     * Declared after CANADA, so this constant is never the first match for "+1".
     * getDisplayName("es") returns "🇺🇸 Estados Unidos".
     */
    UNITED_STATES("US", "🇺🇸", "+1", "미국", "United States", "美国", "アメリカ合衆国", "Estados Unidos"),
    URUGUAY("UY", "🇺🇾", "+598", "우루과이", "Uruguay", "乌拉圭", "ウルグアイ", "Uruguay"),
    UZBEKISTAN("UZ", "🇺🇿", "+998", "우즈베키스탄", "Uzbekistan", "乌兹别克斯坦", "ウズベキスタン", "Uzbekistán"),
    VANUATU("VU", "🇻🇺", "+678", "바누아투", "Vanuatu", "瓦努阿图", "バヌアツ", "Vanuatu"),
    VENEZUELA("VE", "🇻🇪", "+58", "베네수엘라", "Venezuela, Bolivarian Republic of", "委内瑞拉玻利瓦尔共和国", "ベネズエラ・ボリバル共和国", "Venezuela"),
    VIETNAM("VN", "🇻🇳", "+84", "베트남", "Viet Nam", "越南", "ベトナム", "Vietnam"),
    VIRGIN_ISLANDS_BRITISH("VG", "🇻🇬", "+1284", "영국령 버진아일랜드", "Virgin Islands, British", "英属维尔京群岛", "イギリス領バージン諸島", "Islas Vírgenes Británicas"),
    VIRGIN_ISLANDS_US("VI", "🇻🇮", "+1340", "미국령 버진아일랜드", "Virgin Islands, U.S.", "美属维尔京群岛", "米領バージン諸島", "Islas Vírgenes de EE. UU."),
    WALLIS_AND_FUTUNA("WF", "🇼🇫", "+681", "왈리스 푸투나", "Wallis and Futuna", "瓦利斯和富图纳群岛", "ウォリス・フツナ", "Wallis y Futuna"),
    /**
     * Shares "+212" with MOROCCO, which is declared earlier and wins a first-match dial-code
     * search.
     */
    WESTERN_SAHARA("EH", "🇪🇭", "+212", "서사하라", "Western Sahara", "西撒哈拉", "西サハラ", "Sahara Occidental"),
    YEMEN("YE", "🇾🇪", "+967", "예멘", "Yemen", "也门", "イエメン", "Yemen"),
    ZAMBIA("ZM", "🇿🇲", "+260", "잠비아", "Zambia", "赞比亚", "ザンビア", "Zambia"),
    ZIMBABWE("ZW", "🇿🇼", "+263", "짐바브웨", "Zimbabwe", "津巴布韦", "ジンバブエ", "Zimbabue"),
    /**
     * Declared after ZIMBABWE, so it has the highest ordinal and appears last in entries; the
     * semicolon ends the constant list before the members. Sorting by nameEn with plain String
     * comparison also places it last, because 'Å' (U+00C5) compares greater than any ASCII letter.
     * A locale-aware Collator may order it differently. Its "+358" is shared with FINLAND.
     */
    ALAND_ISLANDS("AX", "🇦🇽", "+358", "올란드 제도", "Åland Islands", "奥兰群岛", "オーランド諸島", "Islas Åland");

    /**
     * 국가 코드 표시 (+82 (KR))
     */
    fun getDialCodeDisplay(): String = "$dialCode ($code)"

    /**
     * 언어 코드에 따라 국가 이름 반환
     */
    fun getDisplayName(languageCode: String): String {
        // lowercase() with no argument uses invariant-locale rules, so "JP", "Jp" and "jp" all
        // reach the same branch. Both language codes and country-style aliases ("kr", "cn", "jp")
        // are accepted, while Spanish is matched only by "es". Any other input falls to English,
        // including "en", an empty string and region-tagged values such as "zh-TW" or "ko_KR",
        // which never equal a branch label. For example, JAPAN.getDisplayName("JP") becomes "jp"
        // and returns "🇯🇵 日本". The result is always the flag, one space, then the chosen name.
        return when (languageCode.lowercase()) {
            "ko", "kr" -> "$flag $nameKo"
            "zh", "cn" -> "$flag $nameZh"
            "ja", "jp" -> "$flag $nameJp"
            "es" -> "$flag $nameEs"
            else -> "$flag $nameEn"
        }
    }

    /**
     * The companion has no body. It exists so that extension functions declared on
     * Country.Companion can be called as Country.someFunction() without an instance.
     */
    companion object
}
