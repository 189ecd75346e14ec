/*
 * Defines protobuf-lite message classes for administrative districts and district lookup tables,
 * with hand-written wire encoding and decoding. District holds one district's scalar fields, its
 * type number and a list of int tags. DistrictMapping holds two int lists and three maps from int
 * keys to District messages. Each message routes runtime requests (new instance, freeze, merge,
 * stream parse, parser lookup) through its dynamicMethod switch. Each writeTo calls
 * getSerializedSize first, because that call caches the packed-list byte lengths that writeTo then
 * writes as length prefixes.
 */
package cn.com.obtarix.ldgj.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Container only: it holds the district type enum and the two message classes with their builder
 * and OrBuilder types, and has no state of its own.
 */
public final class DistrictProtocol {
    public interface DistrictMappingOrBuilder extends MessageLiteOrBuilder {
    }

    public interface DistrictOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Wire numbers for a district's type; a District stores this number as a raw int rather than
     * as the constant.
     */
    public enum DistrictType implements Internal.EnumLite {
        COUNTRY(0),
        PROVINCE(1),
        CITY(2),
        REGION(3),
        /**
         * Stands for numbers with no matching constant; its -1 is never returned by getNumber,
         * which throws for it.
         */
        UNRECOGNIZED(-1);
        
        public static final int CITY_VALUE = 2;
        public static final int COUNTRY_VALUE = 0;
        public static final int PROVINCE_VALUE = 1;
        public static final int REGION_VALUE = 3;
        /**
         * Shared lookup object that lets protobuf runtime code map a wire number to a constant
         * without knowing this enum.
         */
        private static final Internal.EnumLiteMap<DistrictType> internalValueMap = new DistrictATypeInternalEnumMap();
        private final int value;

        /**
         * Delegates to forNumber, so an unknown number yields null here too.
         */
        static class DistrictATypeInternalEnumMap implements Internal.EnumLiteMap<DistrictType> {
            
            DistrictATypeInternalEnumMap() {
            }

            @Override
            public DistrictType findValueByNumber(int number) {
                return DistrictType.forNumber(number);
            }
        }

        @Override
        public final int getNumber() {
            // Every constant except UNRECOGNIZED returns the number it was built with, for example
            // CITY gives 2.
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static DistrictType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Numbers outside 0 to 3 give null, not UNRECOGNIZED; for example forNumber(7) returns
         * null, so callers must check for null.
         */
        public static DistrictType forNumber(int value) {
            switch (value) {
                case 0:
                    return COUNTRY;
                case 1:
                    return PROVINCE;
                case 2:
                    return CITY;
                case 3:
                    return REGION;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<DistrictType> internalGetValueMap() {
            return internalValueMap;
        }

        private DistrictType(int value) {
            this.value = value;
        }
    }

    /**
     * Immutable district message; its fields are filled only by stream parsing or merging, and the
     * shared default instance is frozen in the static block below.
     */
    public static final class District extends GeneratedMessageLite<District, District.DistrictBuilder> implements DistrictOrBuilder {
        private static final District DEFAULT_INSTANCE = new District();
        /**
         * Built lazily on first GET_PARSER request and published through this volatile field so
         * other threads see a fully built parser.
         */
        private static volatile Parser<District> PARSER = null;
        /**
         * Only changed when a merge ORs in the other message's bits; no field of this message
         * reads it.
         */
        private int bitField0_;
        private int id_;
        private String name_ = "";
        private int parentId_;
        private String shortName_ = "";
        private String fullName_ = "";
        private String spell_ = "";
        private String code_ = "";
        private String zipCode_ = "";
        private String remark_ = "";
        /**
         * Starts as the shared empty list; parsing swaps in a mutable copy before the first add,
         * so the shared list is never written to.
         */
        private Internal.IntList tags_ = emptyIntList();
        /**
         * Byte length of the packed tag values alone, excluding tag and length prefix; set by
         * getSerializedSize and read by writeTo as the packed length prefix.
         */
        private int tagsMemoizedSerializedSize = -1;
        /**
         * Raw wire number of the DistrictType, kept even when it matches no constant, so an
         * unknown value such as 9 survives a parse and is written back unchanged.
         */
        private int type_;

        public int getId() {
            return this.id_;
        }

        public int getParentId() {
            return this.parentId_;
        }

        public String getName() {
            return this.name_;
        }

        public String getShortName() {
            return this.shortName_;
        }

        public String getFullName() {
            return this.fullName_;
        }

        public String getSpell() {
            return this.spell_;
        }

        public String getCode() {
            return this.code_;
        }

        public String getZipCode() {
            return this.zipCode_;
        }

        public String getRemark() {
            return this.remark_;
        }

        /**
         * Returns the backing list itself; after makeImmutable, changes made through this list
         * fail instead of altering the message.
         */
        public List<Integer> getTagsList() {
            return this.tags_;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object secondArg) {
            boolean done;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new District();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Only the tag list needs freezing, because every other field is a primitive
                    // or a String.
                    this.tags_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new DistrictBuilder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) firstArg;
                    District other = (District) secondArg;
                    // For each scalar, a presence flag is "not the zero or empty default"; under a
                    // merge visitor a set value from other replaces this one, so merging a message
                    // whose id is 0 keeps this id.
                    this.id_ = visitor.visitInt(this.id_ != 0, this.id_, other.id_ != 0, other.id_);
                    this.parentId_ = visitor.visitInt(this.parentId_ != 0, this.parentId_, other.parentId_ != 0, other.parentId_);
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    this.shortName_ = visitor.visitString(!this.shortName_.isEmpty(), this.shortName_, !other.shortName_.isEmpty(), other.shortName_);
                    this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
                    this.fullName_ = visitor.visitString(!this.fullName_.isEmpty(), this.fullName_, !other.fullName_.isEmpty(), other.fullName_);
                    this.spell_ = visitor.visitString(!this.spell_.isEmpty(), this.spell_, !other.spell_.isEmpty(), other.spell_);
                    this.code_ = visitor.visitString(!this.code_.isEmpty(), this.code_, !other.code_.isEmpty(), other.code_);
                    this.zipCode_ = visitor.visitString(!this.zipCode_.isEmpty(), this.zipCode_, !other.zipCode_.isEmpty(), other.zipCode_);
                    this.remark_ = visitor.visitString(!this.remark_.isEmpty(), this.remark_, !other.remark_.isEmpty(), other.remark_);
                    this.tags_ = visitor.visitIntList(this.tags_, other.tags_);
                    // Presence bits are combined only for a merge; other visitors leave them as
                    // they are.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) firstArg;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) secondArg;
                    // A null registry is rejected at once even though no extensions are read
                    // below.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of input, which ends the loop; every
                            // other tag is field number times 8 plus wire type, for example 26 is
                            // field 3 as a length-delimited string.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.id_ = input.readInt32();
                                    break;
                                case 16:
                                    this.parentId_ = input.readInt32();
                                    break;
                                case 26:
                                    this.name_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.shortName_ = input.readStringRequireUtf8();
                                    break;
                                case 40:
                                    // readEnum gives the raw varint, so no check against
                                    // DistrictType is done here.
                                    this.type_ = input.readEnum();
                                    break;
                                case 50:
                                    this.fullName_ = input.readStringRequireUtf8();
                                    break;
                                case 58:
                                    this.spell_ = input.readStringRequireUtf8();
                                    break;
                                case 66:
                                    this.code_ = input.readStringRequireUtf8();
                                    break;
                                case 74:
                                    this.zipCode_ = input.readStringRequireUtf8();
                                    break;
                                case 82:
                                    this.remark_ = input.readStringRequireUtf8();
                                    break;
                                case 88:
                                    // Tag 88 is field 11 sent unpacked, one varint per tag, each
                                    // appended in arrival order after any tags already present.
                                    if (!this.tags_.isModifiable()) {
                                        this.tags_ = GeneratedMessageLite.mutableCopy(this.tags_);
                                    }
                                    this.tags_.addInt(input.readInt32());
                                    break;
                                case 90:
                                    // packed encoding of the tags
                                    int limit = input.pushLimit(input.readRawVarint32());
                                    // An empty packed run, length 0, leaves the shared immutable
                                    // list untouched.
                                    if (!this.tags_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        this.tags_ = GeneratedMessageLite.mutableCopy(this.tags_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.tags_.addInt(input.readInt32());
                                    }
                                    // Restores the outer limit so the remaining fields of the
                                    // message can still be read.
                                    input.popLimit(limit);
                                    break;
                                default:
                                    // Fields with tags not listed above are kept as unknown
                                    // fields; a false result, which ends parsing, comes from an
                                    // end-group tag.
                                    if (parseUnknownField(tag, input)) {
                                        break;
                                    } else {
                                        done = true;
                                        break;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors must leave this method as unchecked exceptions, so they
                            // are wrapped with the partly filled message attached for the caller
                            // to inspect.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable e) {
                            // Anything else, such as a RuntimeException or Error, passes through
                            // unchanged.
                            throw e;
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked locking: the second null check inside the lock stops two
                    // threads from each creating a parser.
                    if (PARSER == null) {
                        synchronized (District.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            // Reached after stream parsing, where the parsed values live in this instance, and for
            // GET_DEFAULT_INSTANCE.
            return DEFAULT_INSTANCE;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Must run first: it fills tagsMemoizedSerializedSize, which the packed tag header
            // below writes as its length.
            getSerializedSize();
            if (this.id_ != 0) {
                output.writeInt32(1, this.id_);
            }
            if (this.parentId_ != 0) {
                output.writeInt32(2, this.parentId_);
            }
            if (!this.name_.isEmpty()) {
                output.writeString(3, getName());
            }
            if (!this.shortName_.isEmpty()) {
                output.writeString(4, getShortName());
            }
            // Type 0, COUNTRY, is the default and is not written, so a decoder reads a missing
            // field 5 as COUNTRY.
            if (this.type_ != DistrictType.COUNTRY.getNumber()) {
                output.writeEnum(5, this.type_);
            }
            if (!this.fullName_.isEmpty()) {
                output.writeString(6, getFullName());
            }
            if (!this.spell_.isEmpty()) {
                output.writeString(7, getSpell());
            }
            if (!this.code_.isEmpty()) {
                output.writeString(8, getCode());
            }
            if (!this.zipCode_.isEmpty()) {
                output.writeString(9, getZipCode());
            }
            if (!this.remark_.isEmpty()) {
                output.writeString(10, getRemark());
            }
            // Writes tag 90, field 11 packed, then the cached byte length; an empty list writes no
            // header and the loop below writes nothing.
            if (getTagsList().size() > 0) {
                output.writeUInt32NoTag(90);
                output.writeUInt32NoTag(this.tagsMemoizedSerializedSize);
            }
            for (int i = 0; i < this.tags_.size(); i++) {
                output.writeInt32NoTag(this.tags_.getInt(i));
            }
            // Unknown fields kept from parsing go last, after all known fields.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // The cached size is -1 until first computed; it stays valid because the message is
            // not changed after parsing.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (this.id_ != 0) {
                size2 = 0 + CodedOutputStream.computeInt32Size(1, this.id_);
            }
            if (this.parentId_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(2, this.parentId_);
            }
            if (!this.name_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(3, getName());
            }
            if (!this.shortName_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(4, getShortName());
            }
            if (this.type_ != DistrictType.COUNTRY.getNumber()) {
                size2 += CodedOutputStream.computeEnumSize(5, this.type_);
            }
            if (!this.fullName_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(6, getFullName());
            }
            if (!this.spell_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(7, getSpell());
            }
            if (!this.code_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(8, getCode());
            }
            if (!this.zipCode_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(9, getZipCode());
            }
            if (!this.remark_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(10, getRemark());
            }
            // Each tag's varint length adds up to the packed payload length, for example tags 1
            // and 300 take 1 and 2 bytes, so dataSize is 3.
            int dataSize = 0;
            for (int i = 0; i < this.tags_.size(); i++) {
                dataSize += CodedOutputStream.computeInt32SizeNoTag(this.tags_.getInt(i));
            }
            int size3 = size2 + dataSize;
            if (!getTagsList().isEmpty()) {
                // Adds one byte for tag 90 and the length prefix's own size; with dataSize 3 this
                // adds 1 plus 1, so the tag field costs 5 bytes in all, and a negative tag costs
                // 10 bytes of payload.
                size3 = size3 + 1 + CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }
            // Cached even when the list is empty, where it is 0 and writeTo does not use it.
            this.tagsMemoizedSerializedSize = dataSize;
            int result = size3 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = result;
            return result;
        }

        public static District getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private District() {
        }

        static {
            // Freezes the shared default instance so no caller can add to its lists through it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder with no setters of its own; it starts from the default instance and offers only
         * what the base builder provides.
         */
        public static final class DistrictBuilder extends GeneratedMessageLite.Builder<District, DistrictBuilder> implements DistrictOrBuilder {
            private DistrictBuilder() {
                super(District.DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Immutable lookup message made of two int lists and three int-keyed District maps, filled by
     * parsing and read through the getters and the three OrDefault lookups.
     */
    public static final class DistrictMapping extends GeneratedMessageLite<DistrictMapping, DistrictMapping.DistrictMappingBuilder> implements DistrictMappingOrBuilder {
        private static final DistrictMapping DEFAULT_INSTANCE = new DistrictMapping();
        private static volatile Parser<DistrictMapping> PARSER = null;
        private Internal.IntList ids_ = emptyIntList();
        private int idsMemoizedSerializedSize = -1;
        /**
         * All three maps begin as the shared empty map field and are copied into a mutable map
         * before the first parsed entry is put in.
         */
        private MapFieldLite<Integer, District> firstMap_ = MapFieldLite.emptyMapField();
        private MapFieldLite<Integer, District> secondMap_ = MapFieldLite.emptyMapField();
        private MapFieldLite<Integer, District> thirdMap_ = MapFieldLite.emptyMapField();
        private Internal.IntList secondIds_ = emptyIntList();
        private int secondIdsMemoizedSerializedSize = -1;

        /**
         * Holds the entry prototype for field 2, an int32 key with a District value; like the two
         * holders below it is initialized only when the class is first used.
         */
        private static final class EntryHolderField2 {
            static final MapEntryLite<Integer, District> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.INT32, Integer.valueOf(0), WireFormat.FieldType.MESSAGE, District.getDefaultInstance());

            private EntryHolderField2() {
            }
        }

        private static final class EntryHolderField3 {
            static final MapEntryLite<Integer, District> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.INT32, Integer.valueOf(0), WireFormat.FieldType.MESSAGE, District.getDefaultInstance());

            private EntryHolderField3() {
            }
        }

        private static final class EntryHolderField4 {
            static final MapEntryLite<Integer, District> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.INT32, Integer.valueOf(0), WireFormat.FieldType.MESSAGE, District.getDefaultInstance());

            private EntryHolderField4() {
            }
        }

        public static final class DistrictMappingBuilder extends GeneratedMessageLite.Builder<DistrictMapping, DistrictMappingBuilder> implements DistrictMappingOrBuilder {
            private DistrictMappingBuilder() {
                super(DistrictMapping.DEFAULT_INSTANCE);
            }
        }

        public List<Integer> getIds() {
            return this.ids_;
        }

        private MapFieldLite<Integer, District> internalGetFirstMap() {
            return this.firstMap_;
        }

        /**
         * Looks up key in firstMap_ and returns defaultValue, which may be null, when the key is
         * absent; the two lookups below do the same for secondMap_ and thirdMap_.
         */
        public District getProvinceOrDefault(int key, District defaultValue) {
            Map<Integer, District> map = internalGetFirstMap();
            return map.containsKey(Integer.valueOf(key)) ? (District) map.get(Integer.valueOf(key)) : defaultValue;
        }

        private MapFieldLite<Integer, District> internalGetSecondMap() {
            return this.secondMap_;
        }

        public District getCityOrDefault(int key, District defaultValue) {
            Map<Integer, District> map = internalGetSecondMap();
            return map.containsKey(Integer.valueOf(key)) ? (District) map.get(Integer.valueOf(key)) : defaultValue;
        }

        private MapFieldLite<Integer, District> internalGetThirdMap() {
            return this.thirdMap_;
        }

        public District getRegionOrDefault(int key, District defaultValue) {
            Map<Integer, District> map = internalGetThirdMap();
            return map.containsKey(Integer.valueOf(key)) ? (District) map.get(Integer.valueOf(key)) : defaultValue;
        }

        public List<Integer> getSecondIds() {
            return this.secondIds_;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object secondArg) {
            boolean done;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DistrictMapping();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    this.ids_.makeImmutable();
                    this.firstMap_.makeImmutable();
                    this.secondMap_.makeImmutable();
                    this.thirdMap_.makeImmutable();
                    this.secondIds_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new DistrictMappingBuilder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) firstArg;
                    DistrictMapping other = (DistrictMapping) secondArg;
                    // Under a merge visitor, lists from other are appended after this message's
                    // items and map entries from other are added in.
                    this.ids_ = visitor.visitIntList(this.ids_, other.ids_);
                    this.firstMap_ = visitor.visitMap(this.firstMap_, other.internalGetFirstMap());
                    this.secondMap_ = visitor.visitMap(this.secondMap_, other.internalGetSecondMap());
                    this.thirdMap_ = visitor.visitMap(this.thirdMap_, other.internalGetThirdMap());
                    this.secondIds_ = visitor.visitIntList(this.secondIds_, other.secondIds_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        // this message keeps no presence bits to merge
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) firstArg;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) secondArg;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    // Tag 8 is field 1 sent unpacked; tag 10 below is the same
                                    // field packed, and the ids from both forms end up in one list
                                    // in arrival order.
                                    if (!this.ids_.isModifiable()) {
                                        this.ids_ = GeneratedMessageLite.mutableCopy(this.ids_);
                                    }
                                    this.ids_.addInt(input.readInt32());
                                    break;
                                case 10: {
                                    // packed encoding of the ids
                                    int limit = input.pushLimit(input.readRawVarint32());
                                    if (!this.ids_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        this.ids_ = GeneratedMessageLite.mutableCopy(this.ids_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.ids_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                // Tags 18, 26 and 34 are one length-delimited map entry each for
                                // fields 2, 3 and 4; each entry is parsed on its own, so a later
                                // entry with a key already present replaces the earlier value.
                                case 18:
                                    if (!this.firstMap_.isMutable()) {
                                        this.firstMap_ = this.firstMap_.mutableCopy();
                                    }
                                    // Reads the entry's key and District value and puts them into
                                    // the given map, using the registry for the nested message.
                                    EntryHolderField2.defaultEntry.parseInto(this.firstMap_, input, extensionRegistry);
                                    break;
                                case 26:
                                    if (!this.secondMap_.isMutable()) {
                                        this.secondMap_ = this.secondMap_.mutableCopy();
                                    }
                                    EntryHolderField3.defaultEntry.parseInto(this.secondMap_, input, extensionRegistry);
                                    break;
                                case 34:
                                    if (!this.thirdMap_.isMutable()) {
                                        this.thirdMap_ = this.thirdMap_.mutableCopy();
                                    }
                                    EntryHolderField4.defaultEntry.parseInto(this.thirdMap_, input, extensionRegistry);
                                    break;
                                // Tag 40 is field 5 unpacked and tag 42 below is field 5 packed,
                                // handled the same way as the ids.
                                case 40:
                                    if (!this.secondIds_.isModifiable()) {
                                        this.secondIds_ = GeneratedMessageLite.mutableCopy(this.secondIds_);
                                    }
                                    this.secondIds_.addInt(input.readInt32());
                                    break;
                                case 42: {
                                    // packed encoding of the second ids
                                    int limit = input.pushLimit(input.readRawVarint32());
                                    if (!this.secondIds_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        this.secondIds_ = GeneratedMessageLite.mutableCopy(this.secondIds_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.secondIds_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                default:
                                    // Unknown fields are kept; only a false result, from an
                                    // end-group tag, stops the loop early.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Parsed values now live in this instance; the runtime ignores the returned
                    // default instance.
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (DistrictMapping.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Must run first so both cached packed lengths are set before they are written as
            // length prefixes.
            getSerializedSize();
            if (getIds().size() > 0) {
                output.writeUInt32NoTag(10);
                output.writeUInt32NoTag(this.idsMemoizedSerializedSize);
            }
            for (int i = 0; i < this.ids_.size(); i++) {
                output.writeInt32NoTag(this.ids_.getInt(i));
            }
            // Each entry is written as its own field 2 record in the map's iteration order; fields
            // 3 and 4 follow the same way, and field 1 is written before them and field 5 after.
            for (Map.Entry<Integer, District> entry : internalGetFirstMap().entrySet()) {
                EntryHolderField2.defaultEntry.serializeTo(output, 2, entry.getKey(), entry.getValue());
            }
            for (Map.Entry<Integer, District> entry2 : internalGetSecondMap().entrySet()) {
                EntryHolderField3.defaultEntry.serializeTo(output, 3, entry2.getKey(), entry2.getValue());
            }
            for (Map.Entry<Integer, District> entry3 : internalGetThirdMap().entrySet()) {
                EntryHolderField4.defaultEntry.serializeTo(output, 4, entry3.getKey(), entry3.getValue());
            }
            if (getSecondIds().size() > 0) {
                output.writeUInt32NoTag(42);
                output.writeUInt32NoTag(this.secondIdsMemoizedSerializedSize);
            }
            for (int i = 0; i < this.secondIds_.size(); i++) {
                output.writeInt32NoTag(this.secondIds_.getInt(i));
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Field 1 payload: the sum of each id's varint length, where ids below 128 take 1 byte
            // and negatives take 10.
            int dataSize = 0;
            for (int i = 0; i < this.ids_.size(); i++) {
                dataSize += CodedOutputStream.computeInt32SizeNoTag(this.ids_.getInt(i));
            }
            int size2 = 0 + dataSize;
            if (!getIds().isEmpty()) {
                // Adds one byte for tag 10 plus the length prefix; for example ids 5 and 200 give
                // dataSize 1 plus 2, so the field costs 5 bytes.
                size2 = size2 + 1 + CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }
            this.idsMemoizedSerializedSize = dataSize;
            for (Map.Entry<Integer, District> entry : internalGetFirstMap().entrySet()) {
                size2 += EntryHolderField2.defaultEntry.computeMessageSize(2, entry.getKey(), entry.getValue());
            }
            for (Map.Entry<Integer, District> entry2 : internalGetSecondMap().entrySet()) {
                size2 += EntryHolderField3.defaultEntry.computeMessageSize(3, entry2.getKey(), entry2.getValue());
            }
            for (Map.Entry<Integer, District> entry3 : internalGetThirdMap().entrySet()) {
                size2 += EntryHolderField4.defaultEntry.computeMessageSize(4, entry3.getKey(), entry3.getValue());
            }
            int secondDataSize = 0;
            for (int i = 0; i < this.secondIds_.size(); i++) {
                secondDataSize += CodedOutputStream.computeInt32SizeNoTag(this.secondIds_.getInt(i));
            }
            int size3 = size2 + secondDataSize;
            if (!getSecondIds().isEmpty()) {
                size3 = size3 + 1 + CodedOutputStream.computeInt32SizeNoTag(secondDataSize);
            }
            this.secondIdsMemoizedSerializedSize = secondDataSize;
            int result = size3 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = result;
            return result;
        }

        /**
         * Parses a complete DistrictMapping from a byte array; malformed input raises
         * InvalidProtocolBufferException.
         */
        public static DistrictMapping parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        private DistrictMapping() {
        }

        static {
            // Freezes the shared default's lists and maps so parsing must copy them before adding.
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
}
