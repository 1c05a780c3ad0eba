/*
 * Describes the changeMobileSend GraphQL mutation and turns its reply into immutable value
 * objects. A caller builds it with Builder or with the constructor. The three Input values become
 * a Variables object, and the entries marked defined form both valueMap and the marshalled
 * variables. An Apollo client sends QUERY_DOCUMENT with those variables and decodes the reply with
 * Data.Mapper, which passes the nested sendUpdateMobileCode object to SendUpdateMobileCode.Mapper.
 * Each response class reads and writes its fields by index into its $responseFields table, so the
 * table order, the mapper reads and the marshaller writes must stay in step.
 */
package com.cyrorel.apollo.session;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The mutation changeMobileSend: sends an SMS code to the old number (no nationPreNum) or to the
 * new number of a change. Its root field answers code ("success" or an error code) and message.
 */
public final class ChangeMobileSendMutation implements Mutation<ChangeMobileSendMutation.Data, ChangeMobileSendMutation.Data, ChangeMobileSendMutation.Variables> {
  /**
   * GraphQL text sent to the server. The variable $uId fills the request field named aid, while
   * mobileNum and nationPreNum keep their own names. A variable renamed here must also be renamed
   * in Variables and in the argument map of Data.$responseFields, because both refer to it by this
   * same string.
   */
  public static final String OPERATION_DEFINITION = "mutation changeMobileSend($mobileNum: String, $nationPreNum: String, $uId: String) {\n"
      + "  sendUpdateMobileCode(request: {mobileNum: $mobileNum, nationPreNum: $nationPreNum, aid: $uId}) {\n"
      + "    __typename\n"
      + "    code\n"
      + "    message\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Fixed identifier returned by operationId(). It is a constant and is not computed from
   * OPERATION_DEFINITION here, so editing the document text leaves it unchanged.
   */
  public static final String OPERATION_ID = "b1c1592376cc5086816b3f64447d710f15a717d461e70b5d8ba24b0fc644916e";

  /**
   * One shared instance, and name() returns the same literal that names the mutation in the
   * document.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "changeMobileSend";
    }
  };

  /**
   * Set once in the constructor and never replaced, so every call to variables() returns the same
   * instance.
   */
  private final ChangeMobileSendMutation.Variables variables;

  /**
   * Each argument must be a non-null Input reference. Whether a variable is actually sent depends
   * on that Input's defined flag, not on the reference. Builder.build() passes Input.absent() for
   * any field the caller never set.
   */
  public ChangeMobileSendMutation(@Nonnull Input<String> mobileNum, @Nonnull Input<String> nationPreNum, @Nonnull Input<String> uId) {
    Utils.checkNotNull(mobileNum, "mobileNum == null");
    Utils.checkNotNull(nationPreNum, "nationPreNum == null");
    Utils.checkNotNull(uId, "uId == null");
    this.variables = new ChangeMobileSendMutation.Variables(mobileNum, nationPreNum, uId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data and the wrapped type are the same class here, so the decoded response is handed back
   * unchanged.
   */
  @Override
  public ChangeMobileSendMutation.Data wrapData(ChangeMobileSendMutation.Data data) {
    return data;
  }

  @Override
  public ChangeMobileSendMutation.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh mapper on each call. It holds no state beyond the child mapper it creates for
   * the nested object.
   */
  @Override
  public ResponseFieldMapper<ChangeMobileSendMutation.Data> responseFieldMapper() {
    return new ChangeMobileSendMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three inputs in any order. Each plain setter wraps its value with
   * Input.fromNullable, while each ...Input setter takes a ready Input and rejects a null
   * reference. Calling the same setter again replaces the earlier value.
   */
  public static final class Builder {
    /**
     * All three fields start absent, so a field that is never set is left out of valueMap and out
     * of the marshalled variables.
     */
    private Input<String> mobileNum = Input.absent();

    private Input<String> nationPreNum = Input.absent();

    private Input<String> uId = Input.absent();

    Builder() {
    }

    public Builder mobileNum(@Nullable String mobileNum) {
      this.mobileNum = Input.fromNullable(mobileNum);
      return this;
    }

    public Builder nationPreNum(@Nullable String nationPreNum) {
      this.nationPreNum = Input.fromNullable(nationPreNum);
      return this;
    }

    public Builder uId(@Nullable String uId) {
      this.uId = Input.fromNullable(uId);
      return this;
    }

    public Builder mobileNumInput(@Nonnull Input<String> mobileNum) {
      this.mobileNum = Utils.checkNotNull(mobileNum, "mobileNum == null");
      return this;
    }

    public Builder nationPreNumInput(@Nonnull Input<String> nationPreNum) {
      this.nationPreNum = Utils.checkNotNull(nationPreNum, "nationPreNum == null");
      return this;
    }

    public Builder uIdInput(@Nonnull Input<String> uId) {
      this.uId = Utils.checkNotNull(uId, "uId == null");
      return this;
    }

    /**
     * Hands the collected Inputs to the public constructor, which repeats the null checks on them.
     */
    public ChangeMobileSendMutation build() {
      return new ChangeMobileSendMutation(mobileNum, nationPreNum, uId);
    }
  }

  /**
   * Holds the inputs together with a prebuilt map of the ones marked defined. valueMap and the
   * marshaller test the same defined flags and use the same keys in the same order: mobileNum,
   * nationPreNum, uId.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> mobileNum;

    private final Input<String> nationPreNum;

    private final Input<String> uId;

    /**
     * Insertion-ordered, so valueMap() lists keys in the order the constructor adds them. It is
     * transient, so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> mobileNum, Input<String> nationPreNum, Input<String> uId) {
      this.mobileNum = mobileNum;
      this.nationPreNum = nationPreNum;
      this.uId = uId;
      // A defined Input is copied in with whatever value it holds, and an undefined one adds no
      // key at all. For example, with only mobileNum set, the map has one entry, under the key
      // mobileNum.
      if (mobileNum.defined) {
        this.valueMap.put("mobileNum", mobileNum.value);
      }
      if (nationPreNum.defined) {
        this.valueMap.put("nationPreNum", nationPreNum.value);
      }
      if (uId.defined) {
        this.valueMap.put("uId", uId.value);
      }
    }

    public Input<String> mobileNum() {
      return mobileNum;
    }

    public Input<String> nationPreNum() {
      return nationPreNum;
    }

    public Input<String> uId() {
      return uId;
    }

    /**
     * Read-only view over the internal map, so callers cannot add or remove variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written under the variable names, not the server field names. uId reaches the server
          // field aid only through the document text.
          if (mobileNum.defined) {
            writer.writeString("mobileNum", mobileNum.value);
          }
          if (nationPreNum.defined) {
            writer.writeString("nationPreNum", nationPreNum.value);
          }
          if (uId.defined) {
            writer.writeString("uId", uId.value);
          }
        }
      };
    }
  }

  /**
   * This is the root of the response, with the one root field sendUpdateMobileCode.
   */
  public static class Data implements Operation.Data {
    /**
     * One entry: the object field sendUpdateMobileCode, marked optional by the true flag, with a
     * single request argument. Each argument entry of kind Variable names the operation variable
     * that fills it, so request.aid is filled from the variable uId.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("sendUpdateMobileCode", "sendUpdateMobileCode", new UnmodifiableMapBuilder<String, Object>(1)
      .put("request", new UnmodifiableMapBuilder<String, Object>(3)
        .put("mobileNum", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "mobileNum")
          .build())
        .put("nationPreNum", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "nationPreNum")
          .build())
        .put("aid", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "uId")
          .build())
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * Annotated nullable to match the optional flag on the field in $responseFields.
     */
    @Nullable
    final SendUpdateMobileCode sendUpdateMobileCode;

    /**
     * $toString, $hashCode and $hashCodeMemoized cache results computed on first use. The values
     * they derive from are final, so if two threads race, both compute the same result and either
     * write is correct.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable SendUpdateMobileCode sendUpdateMobileCode) {
      this.sendUpdateMobileCode = sendUpdateMobileCode;
    }

    @Nullable
    public SendUpdateMobileCode sendUpdateMobileCode() {
      return this.sendUpdateMobileCode;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Passes null when there is no child object. The check keeps marshaller() from being
          // called on a missing value.
          writer.writeObject($responseFields[0], sendUpdateMobileCode != null ? sendUpdateMobileCode.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "sendUpdateMobileCode=" + sendUpdateMobileCode
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Compares the child objects with null-safety: two Data objects whose child is null count
        // as equal.
        return ((this.sendUpdateMobileCode == null) ? (that.sendUpdateMobileCode == null) : this.sendUpdateMobileCode.equals(that.sendUpdateMobileCode));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The flag is set only after $hashCode is stored. Because both fields are volatile, a thread
      // that sees the flag as true also sees the stored value. Example: with sendUpdateMobileCode
      // null, h = 1 * 1000003 = 1000003, and XOR with 0 leaves 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (sendUpdateMobileCode == null) ? 0 : sendUpdateMobileCode.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One child mapper is created with this mapper and reused for every map call on it.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final SendUpdateMobileCode.Mapper sendUpdateMobileCodeFieldMapper = new SendUpdateMobileCode.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject takes the field description plus a callback that decodes the nested object.
        // The callback only delegates to the shared child mapper.
        final SendUpdateMobileCode sendUpdateMobileCode = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<SendUpdateMobileCode>() {
          @Override
          public SendUpdateMobileCode read(ResponseReader reader) {
            return sendUpdateMobileCodeFieldMapper.map(reader);
          }
        });
        return new Data(sendUpdateMobileCode);
      }
    }
  }

  /**
   * This is the result of sendUpdateMobileCode: the code and message envelope.
   */
  public static class SendUpdateMobileCode {
    /**
     * __typename is required (optional flag false), while code and message are optional. Mapper
     * reads and the marshaller writes these fields by index 0, 1 and 2.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forString("code", "code", null, true, Collections.emptyList())
      , 
      ResponseField.forString("message", "message", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String code;

    @Nullable
    final String message;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public SendUpdateMobileCode(@Nonnull String __typename, @Nullable String code, @Nullable String message) {
      // Rejects a null __typename, which lets equals and hashCode call its methods without a null
      // check. code and message may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.code = code;
      this.message = message;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String code() {
      return this.code;
    }

    @Nullable
    public String message() {
      return this.message;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Written in table order, the same order in which Mapper reads them.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], code);
          writer.writeString($responseFields[2], message);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SendUpdateMobileCode{"
          + "__typename=" + __typename + ", "
          + "code=" + code + ", "
          + "message=" + message
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SendUpdateMobileCode) {
        SendUpdateMobileCode that = (SendUpdateMobileCode) o;
        // __typename is compared directly because the constructor guarantees it is non-null. code
        // and message are compared with null-safety.
        return this.__typename.equals(that.__typename)
         && ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Multiplies by 1000003 and then XORs in each field, with int overflow wrapping around; a
      // null field adds 0. Steps: h = 1000003 ^ typenameHash, then h * 1000003 ^ codeHash, then h
      // * 1000003 ^ messageHash. It uses exactly the fields that equals compares, so equal objects
      // hash alike.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SendUpdateMobileCode> {
      @Override
      public SendUpdateMobileCode map(ResponseReader reader) {
        // A null __typename read here makes the constructor below throw, so every decoded object
        // carries one.
        final String __typename = reader.readString($responseFields[0]);
        final String code = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        return new SendUpdateMobileCode(__typename, code, message);
      }
    }
  }
}
